/*
 * Wraps the category-list DataReq as the outer request message. Callers set Builder.data and call
 * build, which hands the builder to the private constructor. Both constructor branches copy data
 * the same way, so withDefaults has no effect here and an unset data stays null. DataReq applies
 * its own fallbacks only when it is itself built.
 */
package tbclient.GetCartoonCategoryList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class GetCartoonCategoryListReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    private GetCartoonCategoryListReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetCartoonCategoryListReqIdl> {
        public DataReq data;

        public Builder() {
        }

        public Builder(GetCartoonCategoryListReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public GetCartoonCategoryListReqIdl build(boolean withDefaults) {
            return new GetCartoonCategoryListReqIdl(this, withDefaults);
        }
    }
}
