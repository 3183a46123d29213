/*
 * Carries the gift-list response, with the error under tag 1 and the data payload under tag 2, the
 * reverse of the gift-by-category response. The Builder gathers both, and build creates the final
 * message with no defaults applied.
 */
package tbclient.GetGiftMyList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetGiftMyListResIdl extends Message
{

  @ProtoField(tag=2)
  public final DataRes data;

  @ProtoField(tag=1)
  public final tbclient.Error error;

  private GetGiftMyListResIdl(Builder builder, boolean withDefaults)
  {
    super(builder);
    if (withDefaults)
    {
      this.error = builder.error;
      this.data = builder.data;
      return;
    }
    this.error = builder.error;
    this.data = builder.data;
  }

  public static final class Builder extends Message.Builder<GetGiftMyListResIdl>
  {
    public DataRes data;
    public tbclient.Error error;

    public Builder()
    {
    }

    public Builder(GetGiftMyListResIdl message)
    {
      super(message);
      // A null source leaves both builder fields unset.
      if (message == null)
        return;
      this.error = message.error;
      this.data = message.data;
    }

    public GetGiftMyListResIdl build(boolean withDefaults)
    {
      return new GetGiftMyListResIdl(this, withDefaults);
    }
  }
}
