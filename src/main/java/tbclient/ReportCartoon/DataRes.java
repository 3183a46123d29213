/*
 * Empty response payload for the cartoon report call; it has no fields, so building it only hands
 * the Builder to the Message base class.
 */
package tbclient.ReportCartoon;

import com.squareup.wire.Message;

public final class DataRes extends Message {

	private DataRes(Builder builder, boolean withDefaults) {
		super(builder);
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {

		public Builder() {
		}

		public Builder(DataRes resMessage) {
			super(resMessage);
		}

		@Override
		public DataRes build(boolean withDefaults) {
			return new DataRes(this, withDefaults);
		}
	}
}
