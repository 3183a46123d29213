/*
 * Wire protobuf response envelope pairing an error (tag 1) with the DataRes payload (tag 2). It is
 * immutable and built through the nested Builder, which can also be seeded from an existing
 * instance so single fields can be changed.
 */
package tbclient.CartoonReader;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CartoonReaderResIdl
  extends Message
{
  @ProtoField(tag=2)
  public final DataRes data;
  @ProtoField(tag=1)
  public final tbclient.Error error;
  
  private CartoonReaderResIdl(Builder builder, boolean fillDefaults)
  {
    super(builder);
    // Neither field has a default, so fillDefaults changes nothing here and either field may stay
    // null.
    if (fillDefaults)
    {
      this.error = builder.error;
      this.data = builder.data;
      return;
    }
    this.error = builder.error;
    this.data = builder.data;
  }
  
  public static final class Builder
    extends Message.Builder<CartoonReaderResIdl>
  {
    public DataRes data;
    public tbclient.Error error;
    
    public Builder() {}
    
    public Builder(CartoonReaderResIdl idl)
    {
      super(idl);
      if (idl != null)
      {
        this.error = idl.error;
        this.data = idl.data;
      }
    }
    
    @Override
    public CartoonReaderResIdl build(boolean fillDefaults)
    {
      return new CartoonReaderResIdl(this, fillDefaults);
    }
  }
}
