/*
 * Forms the icon-list request body, with an st_type string under tag 1 and the shared CommonReq
 * under tag 2. The fields are filled through the Builder and frozen by build.
 */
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

  private ReqData(Builder builder, boolean withDefaults)
  {
    super(builder);
    // With defaults, a null st_type becomes an empty string, the same value as DEFAULT_ST_TYPE.
    // The common field is never defaulted and may stay null.
    if (withDefaults)
    {
      if (builder.st_type == null)
        this.st_type = "";
      else
        this.st_type = builder.st_type;
      this.common = builder.common;
      return;
    }
    // Without defaults both fields are copied as is, nulls included.
    this.st_type = builder.st_type;
    this.common = builder.common;
  }

  public static final class Builder extends Message.Builder<ReqData>
  {
    public CommonReq common;
    public String st_type;

    public Builder()
    {
    }

    public Builder(ReqData message)
    {
      super(message);
      if (message == null)
        return;
      this.st_type = message.st_type;
      this.common = message.common;
    }

    public ReqData build(boolean withDefaults)
    {
      return new ReqData(this, withDefaults);
    }
  }
}
