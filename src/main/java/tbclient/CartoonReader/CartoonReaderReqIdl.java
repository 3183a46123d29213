/*
 * Wire protobuf request envelope holding a single DataReq under tag 1, built immutably through the
 * nested Builder, whose build passes fillDefaults to the private constructor.
 */
package tbclient.CartoonReader;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CartoonReaderReqIdl
  extends Message
{
  @ProtoField(tag=1)
  public final DataReq data;
  
  private CartoonReaderReqIdl(Builder builder, boolean fillDefaults)
  {
    super(builder);
    // Both branches assign the same value, and data has no default, so it may be null either way.
    if (fillDefaults)
    {
      this.data = builder.data;
      return;
    }
    this.data = builder.data;
  }
  
  public static final class Builder
    extends Message.Builder<CartoonReaderReqIdl>
  {
    public DataReq data;
    
    public Builder() {}
    
    public Builder(CartoonReaderReqIdl idl)
    {
      super(idl);
      if (idl != null) {
        this.data = idl.data;
      }
    }
    
    @Override
    public CartoonReaderReqIdl build(boolean fillDefaults)
    {
      return new CartoonReaderReqIdl(this, fillDefaults);
    }
  }
}
