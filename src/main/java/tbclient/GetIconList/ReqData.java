package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

public final class ReqData extends Message
{
  public static final String DEFAULT_ST_TYPE = "";

  @ProtoField(tag=2)
  public final CommonReq common;

  @ProtoField(tag=1, type=Datatype.STRING)
  public final String st_type;

  private ReqData(Builder paramBuilder, boolean withDefaults)
  {
    super(paramBuilder);
    // With the flag true, a null st_type becomes an empty string matching DEFAULT_ST_TYPE. The
    // common field is never defaulted and may stay null.
    if (withDefaults)
    {
      if (paramBuilder.st_type == null)
        this.st_type = "";
      else
        this.st_type = paramBuilder.st_type;
      this.common = paramBuilder.common;
      return;
    }
    // With the flag false, nulls pass through unchanged.
    this.st_type = paramBuilder.st_type;
    this.common = paramBuilder.common;
  }

  public static final class Builder extends Message.Builder<ReqData>
  {
    public CommonReq common;
    public String st_type;

    public Builder()
    {
    }

    public Builder(ReqData paramReqData)
    {
      super(paramReqData);
      if (paramReqData == null)
        return;
      this.st_type = paramReqData.st_type;
      this.common = paramReqData.common;
    }

    public ReqData build(boolean withDefaults)
    {
      return new ReqData(this, withDefaults);
    }
  }
}
