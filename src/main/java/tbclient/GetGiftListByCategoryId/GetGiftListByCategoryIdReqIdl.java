/*
 * Wraps a gift-by-category request body in a Wire protobuf message. A Builder collects the single
 * data field, and build creates the immutable message, which carries that field under tag 1.
 */
package tbclient.GetGiftListByCategoryId;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetGiftListByCategoryIdReqIdl extends Message
{
  @ProtoField(tag=1)
  public final DataReq data;

  private GetGiftListByCategoryIdReqIdl(Builder builder, boolean withDefaults)
  {
    super(builder);
    // Both branches copy data unchanged, so withDefaults has no effect here and a null data stays
    // null.
    if (withDefaults)
    {
      this.data = builder.data;
      return;
    }
    this.data = builder.data;
  }

  public static final class Builder extends Message.Builder<GetGiftListByCategoryIdReqIdl>
  {
    public DataReq data;

    public Builder()
    {
    }

    public Builder(GetGiftListByCategoryIdReqIdl message)
    {
      super(message);
      if (message == null)
        return;
      this.data = message.data;
    }

    public GetGiftListByCategoryIdReqIdl build(boolean withDefaults)
    {
      return new GetGiftListByCategoryIdReqIdl(this, withDefaults);
    }
  }
}
