/*
 * Outer response envelope for the report-type call, pairing a tbclient.Error at tag 1 with the
 * DataRes payload at tag 2. Both are nested messages that the constructor takes over from the
 * Builder as given, with no defaults applied.
 */
package tbclient.GetReportType;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetReportTypeResIdl extends Message {

	@ProtoField(tag = 1)
	public final tbclient.Error error;

	@ProtoField(tag = 2)
	public final DataRes data;

	private GetReportTypeResIdl(Builder builder, boolean withDefaults) {
		super(builder);
		// Neither field has a default, so both branches leave an unset error or data as null, and
		// callers must null-check each before reading it.
		if (withDefaults) {
			this.error = builder.error;
			this.data = builder.data;
		} else {
			if (builder.error == null) {
				this.error = null;
			} else {
				this.error = builder.error;
			}
			if (builder.data == null) {
				this.data = null;
			} else {
				this.data = builder.data;
			}
		}
	}

	public static final class Builder
			extends
				com.squareup.wire.Message.Builder<GetReportTypeResIdl> {

		public tbclient.Error error;

		public DataRes data;

		public Builder() {
		}

		public Builder(GetReportTypeResIdl message) {
			super(message);
			if (message != null) {
				this.error = message.error;
				this.data = message.data;
			}
		}

		@Override
		public GetReportTypeResIdl build(boolean withDefaults) {
			return new GetReportTypeResIdl(this, withDefaults);
		}
	}
}
