/*
 * Reply for one gift category: its id and a list of gifts. The gift type is GetGiftList's
 * PresentGift, so any change to that class changes this reply too. build(withDefaults) fills an
 * unset id with 0 and an unset list with a shared empty list; otherwise the list goes through
 * immutableCopyOf.
 */
package tbclient.GetGiftListByCategoryId;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The gifts of one category.
 */
public final class DataRes extends Message {
    public static final Integer DEFAULT_CATEGORY_ID = Integer.valueOf(0);
    /**
     * A shared immutable empty list, so adding to gift_list on a message built this way throws
     * UnsupportedOperationException.
     */
    public static final List<tbclient.GetGiftList.PresentGift> DEFAULT_GIFT_LIST = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer category_id;
    @ProtoField(tag = 2, label = Label.REPEATED)
    public final List<tbclient.GetGiftList.PresentGift> gift_list;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.category_id == null) {
                this.category_id = DEFAULT_CATEGORY_ID;
            } else {
                this.category_id = builder.category_id;
            }
            if (builder.gift_list == null) {
                this.gift_list = DEFAULT_GIFT_LIST;
            } else {
                this.gift_list = immutableCopyOf(builder.gift_list);
            }
        } else {
            // With false, category_id may stay null, and immutableCopyOf receives whatever list
            // the builder holds, null included.
            this.category_id = builder.category_id;
            this.gift_list = immutableCopyOf(builder.gift_list);
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public Integer category_id;
        public List<tbclient.GetGiftList.PresentGift> gift_list;

        public Builder() {
        }

        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.category_id = message.category_id;
                this.gift_list = copyOf(message.gift_list);
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
