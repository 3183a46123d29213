/*
 * Outer request envelope for the cartoon report, wrapping one DataReq at tag 1; set a built
 * DataReq on the Builder, then build.
 */
package tbclient.ReportCartoon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReportCartoonReqIdl extends Message {

	@ProtoField(tag = 1)
	public final DataReq data;

	private ReportCartoonReqIdl(Builder builder, boolean withDefaults) {
		super(builder);
		// The nested request has no default, so data stays null when unset whether or not defaults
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
				com.squareup.wire.Message.Builder<ReportCartoonReqIdl> {

		public DataReq data;

		public Builder() {
		}

		public Builder(ReportCartoonReqIdl message) {
			super(message);
			if (message != null) {
				this.data = message.data;
			}
		}

		@Override
		public ReportCartoonReqIdl build(boolean withDefaults) {
			return new ReportCartoonReqIdl(this, withDefaults);
		}
	}
}
