/*
 * Response payload holding the repeated list of report types at tag 1; the Builder is filled or
 * seeded from an existing message, then build turns its list into the message's list field.
 */
package tbclient.GetReportType;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DataRes extends Message {

	public static final List<ReportType> DEFAULT_REPORT_TYPE = Collections
			.emptyList();

	@ProtoField(tag = 1, label = Message.Label.REPEATED)
	public final List<ReportType> report_type;

	private DataRes(Builder builder, boolean withDefaults) {
		super(builder);
		if (withDefaults) {
			// With defaults, a missing list becomes the shared empty DEFAULT_REPORT_TYPE rather
			// than null, so readers can iterate it without a null check.
			if (builder.report_type == null) {
				this.report_type = DEFAULT_REPORT_TYPE;
			} else {
				this.report_type = immutableCopyOf(builder.report_type);
			}
		} else {
			this.report_type = immutableCopyOf(builder.report_type);
		}
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<DataRes> {

		public List<ReportType> report_type;

		public Builder() {
		}

		public Builder(DataRes resMessage) {
			super(resMessage);
			if (resMessage != null) {
				this.report_type = DataRes.copyOf(resMessage.report_type);
			}
		}

		@Override
		public DataRes build(boolean withDefaults) {
			return new DataRes(this, withDefaults);
		}
	}
}
