/*
 * One report category as listed in DataRes: an int32 id at tag 1 and a text at tag 2. The Builder
 * collects both values, and build decides whether missing ones get defaults.
 */
package tbclient.GetReportType;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReportType extends Message {

	public static final String DEFAULT_TYPE_TEXT = "";

	public static final Integer DEFAULT_TYPE_ID = Integer.valueOf(0);

	@ProtoField(tag = 1, type = Message.Datatype.INT32)
	public final Integer type_id;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String type_text;

	private ReportType(Builder builder, boolean withDefaults) {
		super(builder);
		// With defaults, an unset id becomes 0 and an unset text becomes the same value as
		// DEFAULT_TYPE_TEXT; without them both stay null, so a Builder with only type_id=3 gives
		// type_text null.
		if (withDefaults) {
			if (builder.type_id == null) {
				this.type_id = DEFAULT_TYPE_ID;
			} else {
				this.type_id = builder.type_id;
			}
			if (builder.type_text == null) {
				this.type_text = "";
			} else {
				this.type_text = builder.type_text;
			}
		} else {
			this.type_id = builder.type_id;
			this.type_text = builder.type_text;
		}
	}

	public static final class Builder
			extends
				com.squareup.wire.Message.Builder<ReportType> {

		public Integer type_id;

		public String type_text;

		public Builder() {
		}

		public Builder(ReportType message) {
			super(message);
			if (message != null) {
				this.type_id = message.type_id;
				this.type_text = message.type_text;
			}
		}

		@Override
		public ReportType build(boolean withDefaults) {
			return new ReportType(this, withDefaults);
		}
	}
}
