package tbclient.GetGiftMyList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

/**
 * The tags run pn, uid, st_type, common (1 to 4), which is not the declaration order. Keep the
 * tags unchanged when reordering fields.
 */
public final class DataReq extends Message
{
  public static final String DEFAULT_ST_TYPE = "";
  public static final Integer DEFAULT_PN = Integer.valueOf(0);
  public static final Long DEFAULT_UID = Long.valueOf(0L);

  @ProtoField(tag=4)
  public final CommonReq common;

  /**
   * Encoded as unsigned 32-bit but held in a signed Integer.
   */
  @ProtoField(tag=1, type=Datatype.UINT32)
  public final Integer pn;

  @ProtoField(tag=3, type=Datatype.STRING)
  public final String st_type;

  @ProtoField(tag=2, type=Datatype.INT64)
  public final Long uid;

  private DataReq(Builder paramBuilder, boolean withDefaults)
  {
    super(paramBuilder);
    // With the flag true, a null pn, uid or st_type gets its default (0, 0 and an empty string),
    // but common stays null. With the flag false, nulls pass through.
    if (withDefaults)
    {
      if (paramBuilder.pn == null)
        this.pn = DEFAULT_PN;
      else
        this.pn = paramBuilder.pn;
      if (paramBuilder.uid == null)
        this.uid = DEFAULT_UID;
      else
        this.uid = paramBuilder.uid;
      if (paramBuilder.st_type == null)
        this.st_type = "";
      else
        this.st_type = paramBuilder.st_type;
      this.common = paramBuilder.common;
      return;
    }
    this.pn = paramBuilder.pn;
    this.uid = paramBuilder.uid;
    this.st_type = paramBuilder.st_type;
    this.common = paramBuilder.common;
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

    public Builder(DataReq paramDataReq)
    {
      super(paramDataReq);
      if (paramDataReq == null)
        return;
      this.pn = paramDataReq.pn;
      this.uid = paramDataReq.uid;
      this.st_type = paramDataReq.st_type;
      this.common = paramDataReq.common;
    }

    public DataReq build(boolean withDefaults)
    {
      return new DataReq(this, withDefaults);
    }
  }
}
