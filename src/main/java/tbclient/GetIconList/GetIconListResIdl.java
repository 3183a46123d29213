/*
 * Carries the icon-list response, with the error under tag 1 and the data payload under tag 2. The
 * Builder gathers both before build creates the message.
 */
package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetIconListResIdl extends Message
{

  @ProtoField(tag=2)
  public final DataRes data;

  @ProtoField(tag=1)
  public final tbclient.Error error;

  private GetIconListResIdl(Builder builder, boolean withDefaults)
  {
    super(builder);
    // No field is defaulted in either branch, so error and data may both be null after build.
    if (withDefaults)
    {
      this.error = builder.error;
      this.data = builder.data;
      return;
    }
    this.error = builder.error;
    this.data = builder.data;
  }

  public static final class Builder extends Message.Builder<GetIconListResIdl>
  {
    public DataRes data;
    public tbclient.Error error;

    public Builder()
    {
    }

    public Builder(GetIconListResIdl message)
    {
      super(message);
      if (message == null)
        return;
      this.error = message.error;
      this.data = message.data;
    }

    public GetIconListResIdl build(boolean withDefaults)
    {
      return new GetIconListResIdl(this, withDefaults);
    }
  }
}
