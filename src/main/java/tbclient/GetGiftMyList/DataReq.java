/*
 * Builds the request body for a user's gift list as a Wire message: pn as uint32 under tag 1, uid
 * as int64 under tag 2, st_type under tag 3 and the shared common block under tag 4. The Builder
 * is filled first, and build with withDefaults true replaces missing scalars with their defaults.
 */
package tbclient.GetGiftMyList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

public final class DataReq extends Message
{
  public static final String DEFAULT_ST_TYPE = "";
  public static final Integer DEFAULT_PN = Integer.valueOf(0);
  public static final Long DEFAULT_UID = Long.valueOf(0L);

  @ProtoField(tag=4)
  public final CommonReq common;

  @ProtoField(tag=1, type=Datatype.UINT32)
  public final Integer pn;

  @ProtoField(tag=3, type=Datatype.STRING)
  public final String st_type;

  @ProtoField(tag=2, type=Datatype.INT64)
  public final Long uid;

  private DataReq(Builder builder, boolean withDefaults)
  {
    super(builder);
    // With defaults, a builder holding pn null, uid 42 and st_type null yields pn 0, uid 42 and an
    // empty st_type; common is never defaulted and may stay null.
    if (withDefaults)
    {
      if (builder.pn == null)
        this.pn = DEFAULT_PN;
      else
        this.pn = builder.pn;
      if (builder.uid == null)
        this.uid = DEFAULT_UID;
      else
        this.uid = builder.uid;
      if (builder.st_type == null)
        this.st_type = "";
      else
        this.st_type = builder.st_type;
      this.common = builder.common;
      return;
    }
    // Without defaults every field is copied as is, so unset fields remain null.
    this.pn = builder.pn;
    this.uid = builder.uid;
    this.st_type = builder.st_type;
    this.common = builder.common;
  }

  public static final class Builder extends Message.Builder<DataReq>
  {
    public CommonReq common;
    public Integer pn;
    public String st_type;
    public Long uid;

    public Builder()
    {
    }

    public Builder(DataReq message)
    {
      super(message);
      if (message == null)
        return;
      this.pn = message.pn;
      this.uid = message.uid;
      this.st_type = message.st_type;
      this.common = message.common;
    }

    public DataReq build(boolean withDefaults)
    {
      return new DataReq(this, withDefaults);
    }
  }
}
