package tbclient.GetGiftMyList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

/**
 * Holds its own common at tag 2 besides the one inside data at its tag 4. Nothing here copies one
 * into the other.
 */
public final class GetGiftMyListReqIdl extends Message
{
  @ProtoField(tag=2)
  public final CommonReq common;

  @ProtoField(tag=1)
  public final DataReq data;

  private GetGiftMyListReqIdl(Builder paramBuilder, boolean withDefaults)
  {
    super(paramBuilder);
    // The flag has no effect here. Both paths copy data and common unchanged, nulls included.
    if (withDefaults)
    {
      this.data = paramBuilder.data;
      this.common = paramBuilder.common;
      return;
    }
    this.data = paramBuilder.data;
    this.common = paramBuilder.common;
  }

  public static final class Builder extends Message.Builder<GetGiftMyListReqIdl>
  {
    public CommonReq common;
    public DataReq data;

    public Builder()
    {
    }

    public Builder(GetGiftMyListReqIdl paramGetGiftMyListReqIdl)
    {
      super(paramGetGiftMyListReqIdl);
      if (paramGetGiftMyListReqIdl == null)
        return;
      this.data = paramGetGiftMyListReqIdl.data;
      this.common = paramGetGiftMyListReqIdl.common;
    }

    public GetGiftMyListReqIdl build(boolean withDefaults)
    {
      return new GetGiftMyListReqIdl(this, withDefaults);
    }
  }
}
