/*
 * Request payload for reporting a cartoon: the common request block plus a 64-bit cartoon id, a
 * 32-bit chapter id and a 32-bit report type at tags 1 to 4. The Builder collects the four values,
 * and build(withDefaults) decides whether unset numbers become 0.
 */
package tbclient.ReportCartoon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

public final class DataReq extends Message {

	public static final Long DEFAULT_CARTOON_ID = Long.valueOf(0L);

	public static final Integer DEFAULT_CHAPTER_ID = Integer.valueOf(0);

	public static final Integer DEFAULT_REPORT_TYPE = Integer.valueOf(0);

	@ProtoField(tag = 1)
	public final CommonReq common;

	@ProtoField(tag = 2, type = Message.Datatype.INT64)
	public final Long cartoon_id;

	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public final Integer chapter_id;

	@ProtoField(tag = 4, type = Message.Datatype.INT32)
	public final Integer report_type;

	private DataReq(Builder builder, boolean withDefaults) {
		super(builder);
		// With defaults, each unset number becomes 0 but common has no default and stays null; a
		// Builder with only cartoon_id=42 yields chapter_id 0 and report_type 0, while without
		// defaults those two stay null.
		if (withDefaults) {
			this.common = builder.common;
			if (builder.cartoon_id == null) {
				this.cartoon_id = DEFAULT_CARTOON_ID;
			} else {
				this.cartoon_id = builder.cartoon_id;
			}
			if (builder.chapter_id == null) {
				this.chapter_id = DEFAULT_CHAPTER_ID;
			} else {
				this.chapter_id = builder.chapter_id;
			}
			if (builder.report_type == null) {
				this.report_type = DEFAULT_REPORT_TYPE;
			} else {
				this.report_type = builder.report_type;
			}
		} else {
			this.common = builder.common;
			this.cartoon_id = builder.cartoon_id;
			this.chapter_id = builder.chapter_id;
			this.report_type = builder.report_type;
		}
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<DataReq> {

		public CommonReq common;

		public Long cartoon_id;

		public Integer chapter_id;

		public Integer report_type;

		public Builder() {
		}

		/**
		 * Copies all four fields, so an existing request can be rebuilt with one value changed,
		 * such as a different chapter_id.
		 */
		public Builder(DataReq message) {
			super(message);
			if (message != null) {
				this.common = message.common;
				this.cartoon_id = message.cartoon_id;
				this.chapter_id = message.chapter_id;
				this.report_type = message.report_type;
			}
		}

		@Override
		public DataReq build(boolean withDefaults) {
			return new DataReq(this, withDefaults);
		}
	}
}
