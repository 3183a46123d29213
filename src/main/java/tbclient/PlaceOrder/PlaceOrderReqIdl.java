/*
 * Wire message that wraps a single DataReq payload at tag 1. Callers fill a Builder, and
 * build(withDefaults) copies its one field into this immutable instance.
 */
package tbclient.PlaceOrder;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with data at tag 1.
 */
public final class PlaceOrderReqIdl extends Message {

    @ProtoField(tag = 1)
    public final DataReq data;

    private PlaceOrderReqIdl(Builder builder, boolean withDefaults) {
        super(builder);
        // Both branches copy data unchanged, so a missing payload stays null whether or not
        // defaults are asked for. A nested message field has no DEFAULT_ constant here.
        if (withDefaults) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PlaceOrderReqIdl> {
        public DataReq data;

        public Builder() {
        }

        public Builder(PlaceOrderReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public PlaceOrderReqIdl build(boolean withDefaults) {
            return new PlaceOrderReqIdl(this, withDefaults);
        }
    }
}
