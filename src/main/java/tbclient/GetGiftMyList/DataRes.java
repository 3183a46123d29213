/*
 * Reply payload holding a repeated list of GiftList messages. build(withDefaults) replaces an
 * unset list with a shared empty list; otherwise both branches pass the builder's list through
 * immutableCopyOf.
 */
package tbclient.GetGiftMyList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Reply payload: the received gifts, one GiftList (sender and gift) each.
 */
public final class DataRes extends Message {
    public static final List<GiftList> DEFAULT_GIFT_LIST = Collections.emptyList();

    /**
     * The order of attributes in the annotation does not matter; tag 1 and the REPEATED label are
     * what tie this list to the wire.
     */
    @ProtoField(label = Label.REPEATED, tag = 1)
    public final List<GiftList> gift_list;

    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.gift_list == null) {
                this.gift_list = DEFAULT_GIFT_LIST;
            } else {
                this.gift_list = immutableCopyOf(builder.gift_list);
            }
        } else {
            this.gift_list = immutableCopyOf(builder.gift_list);
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public List<GiftList> gift_list;

        public Builder() {
        }

        /**
         * A null message leaves gift_list unset, so build(true) would then give the shared empty
         * list.
         */
        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.gift_list = DataRes.copyOf(message.gift_list);
            }
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
