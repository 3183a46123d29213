/*
 * Wraps the gift-list request for the wire, with data under tag 1 and a CommonReq under tag 2,
 * besides the common field that DataReq carries itself. The Builder collects both values, and
 * build makes the immutable message.
 */
package tbclient.GetGiftMyList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

public final class GetGiftMyListReqIdl extends Message
{
  @ProtoField(tag=2)
  public final CommonReq common;

  @ProtoField(tag=1)
  public final DataReq data;

  private GetGiftMyListReqIdl(Builder builder, boolean withDefaults)
  {
    super(builder);
    // The flag changes nothing here: data and common are copied as given, nulls included.
    if (withDefaults)
    {
      this.data = builder.data;
      this.common = builder.common;
      return;
    }
    this.data = builder.data;
    this.common = builder.common;
  }

  public static final class Builder extends Message.Builder<GetGiftMyListReqIdl>
  {
    public CommonReq common;
    public DataReq data;

    public Builder()
    {
    }

    public Builder(GetGiftMyListReqIdl message)
    {
      super(message);
      if (message == null)
        return;
      this.data = message.data;
      this.common = message.common;
    }

    public GetGiftMyListReqIdl build(boolean withDefaults)
    {
      return new GetGiftMyListReqIdl(this, withDefaults);
    }
  }
}
