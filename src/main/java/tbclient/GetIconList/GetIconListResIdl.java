package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Response envelope with error at tag 1 and data at tag 2. Either may be null, since neither path
 * fills in a default.
 */
public final class GetIconListResIdl extends Message
{

  @ProtoField(tag=2)
  public final DataRes data;

  @ProtoField(tag=1)
  public final tbclient.Error error;

  private GetIconListResIdl(Builder paramBuilder, boolean withDefaults)
  {
    super(paramBuilder);
    if (withDefaults)
    {
      this.error = paramBuilder.error;
      this.data = paramBuilder.data;
      return;
    }
    this.error = paramBuilder.error;
    this.data = paramBuilder.data;
  }

  public static final class Builder extends Message.Builder<GetIconListResIdl>
  {
    public DataRes data;
    public tbclient.Error error;

    public Builder()
    {
    }

    /**
     * Only the references are copied, so the new builder shares nested messages with the source. A
     * null source leaves it empty.
     */
    public Builder(GetIconListResIdl paramGetIconListResIdl)
    {
      super(paramGetIconListResIdl);
      if (paramGetIconListResIdl == null)
        return;
      this.error = paramGetIconListResIdl.error;
      this.data = paramGetIconListResIdl.data;
    }

    public GetIconListResIdl build(boolean withDefaults)
    {
      return new GetIconListResIdl(this, withDefaults);
    }
  }
}
