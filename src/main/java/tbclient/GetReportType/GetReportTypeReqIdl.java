/*
 * Outer request envelope for the report-type call, wrapping one DataReq at tag 1; set a built
 * DataReq on the Builder, then build.
 */
package tbclient.GetReportType;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetReportTypeReqIdl extends Message {

	@ProtoField(tag = 1)
	public final DataReq data;

	private GetReportTypeReqIdl(Builder builder, boolean withDefaults) {
		super(builder);
		// The nested message has no default, so data stays null when unset whether or not defaults
		// are requested.
		if (withDefaults) {
			this.data = builder.data;
		} else if (builder.data == null) {
			this.data = null;
		} else {
			this.data = builder.data;
		}
	}

	public static final class Builder
			extends
				com.squareup.wire.Message.Builder<GetReportTypeReqIdl> {

		public DataReq data;

		public Builder() {
		}

		public Builder(GetReportTypeReqIdl message) {
			super(message);
			if (message != null) {
				this.data = message.data;
			}
		}

		@Override
		public GetReportTypeReqIdl build(boolean withDefaults) {
			return new GetReportTypeReqIdl(this, withDefaults);
		}
	}
}
