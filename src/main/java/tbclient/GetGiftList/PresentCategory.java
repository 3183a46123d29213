/*
 * Holds a category id and a name as a Wire message created through Builder. build(withDefaults)
 * either fills unset fields with 0 and empty text or keeps them null.
 */
package tbclient.GetGiftList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One gift category: its id and name.
 */
public final class PresentCategory extends Message {
    public static final Integer DEFAULT_CATEGORY_ID = Integer.valueOf(0);
    public static final String DEFAULT_CATEGORY_NAME = "";

    /**
     * INT32 on the wire, held as a boxed Integer, so it can be null and should be compared with
     * equals.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer category_id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String category_name;

    /**
     * Example: category_id 3 and no name give 3 and "" with defaults, or 3 and null without them;
     * an id of 0 set on purpose looks the same as an unset one after build(true).
     */
    private PresentCategory(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            if (builder.category_id == null) {
                this.category_id = DEFAULT_CATEGORY_ID;
            } else {
                this.category_id = builder.category_id;
            }
            if (builder.category_name == null) {
                this.category_name = DEFAULT_CATEGORY_NAME;
            } else {
                this.category_name = builder.category_name;
            }
        } else {
            this.category_id = builder.category_id;
            this.category_name = builder.category_name;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PresentCategory> {
        public Integer category_id;
        public String category_name;

        public Builder() {
        }

        public Builder(PresentCategory message) {
            super(message);
            if (message != null) {
                this.category_id = message.category_id;
                this.category_name = message.category_name;
            }
        }

        @Override
        public PresentCategory build(boolean withDefaults) {
            return new PresentCategory(this, withDefaults);
        }
    }
}
