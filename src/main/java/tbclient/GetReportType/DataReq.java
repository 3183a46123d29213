/*
 * Request payload for fetching report types that carries only the shared common request block at
 * tag 1; a Builder is filled and built, or seeded from an existing message.
 */
package tbclient.GetReportType;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

public final class DataReq extends Message {

	@ProtoField(tag = 1)
	public final CommonReq common;

	private DataReq(Builder builder, boolean withDefaults) {
		super(builder);
		// Both branches keep builder.common unchanged, so an unset field stays null either way.
		if (withDefaults) {
			this.common = builder.common;
		} else if (builder.common == null) {
			this.common = null;
		} else {
			this.common = builder.common;
		}
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {

		public CommonReq common;

		public Builder() {
		}

		public Builder(DataReq message) {
			super(message);
			if (message != null) {
				this.common = message.common;
			}
		}

		@Override
		public DataReq build(boolean withDefaults) {
			return new DataReq(this, withDefaults);
		}
	}
}
