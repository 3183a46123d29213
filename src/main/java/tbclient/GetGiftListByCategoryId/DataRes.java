package tbclient.GetGiftListByCategoryId;

import com.squareup.wire.Message;

/**
 * Reply payload. No code reads it yet, so no fields are declared; data sent here is skipped.
 */
public final class DataRes extends Message {
    private DataRes(Builder builder, boolean withDefaults) {
        super(builder);
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {
        public Builder() {
        }

        public Builder(DataRes message) {
            super(message);
        }

        @Override
        public DataRes build(boolean withDefaults) {
            return new DataRes(this, withDefaults);
        }
    }
}
