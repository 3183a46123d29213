/*
 * Holds a gift-by-category response as a Wire message, with the data payload under tag 1 and an
 * error under tag 2. The Builder gathers both, and build freezes them into the final fields.
 */
package tbclient.GetGiftListByCategoryId;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetGiftListByCategoryIdResIdl extends Message
{

  @ProtoField(tag=1)
  public final DataRes data;

  @ProtoField(tag=2)
  public final tbclient.Error error;

  private GetGiftListByCategoryIdResIdl(Builder builder, boolean withDefaults)
  {
    super(builder);
    // Neither field gets a default, so either one may be null after build whatever the flag.
    if (withDefaults)
    {
      this.data = builder.data;
      this.error = builder.error;
      return;
    }
    this.data = builder.data;
    this.error = builder.error;
  }

  public static final class Builder extends Message.Builder<GetGiftListByCategoryIdResIdl>
  {
    public DataRes data;
    public tbclient.Error error;

    public Builder()
    {
    }

    public Builder(GetGiftListByCategoryIdResIdl message)
    {
      // The early return on a null message leaves an empty builder rather than reading fields from
      // null.
      super(message);
      if (message == null)
        return;
      this.data = message.data;
      this.error = message.error;
    }

    public GetGiftListByCategoryIdResIdl build(boolean withDefaults)
    {
      return new GetGiftListByCategoryIdResIdl(this, withDefaults);
    }
  }
}
