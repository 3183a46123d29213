package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request envelope with one field, data, at tag 1.
 */
public final class GetIconListReqIdl extends Message
{
  @ProtoField(tag=1)
  public final ReqData data;

  private GetIconListReqIdl(Builder paramBuilder, boolean withDefaults)
  {
    super(paramBuilder);
    // Both branches are identical, so build(true) and build(false) give the same result and a null
    // data stays null.
    if (withDefaults)
    {
      this.data = paramBuilder.data;
      return;
    }
    this.data = paramBuilder.data;
  }

  public static final class Builder extends Message.Builder<GetIconListReqIdl>
  {
    public ReqData data;

    public Builder()
    {
    }

    public Builder(GetIconListReqIdl paramGetIconListReqIdl)
    {
      super(paramGetIconListReqIdl);
      if (paramGetIconListReqIdl == null)
        return;
      this.data = paramGetIconListReqIdl.data;
    }

    public GetIconListReqIdl build(boolean withDefaults)
    {
      return new GetIconListReqIdl(this, withDefaults);
    }
  }
}
