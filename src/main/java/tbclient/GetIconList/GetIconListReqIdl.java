/*
 * Wraps the icon-list request for the wire, carrying a ReqData body under tag 1. A Builder holds
 * it until build creates the message.
 */
package tbclient.GetIconList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetIconListReqIdl extends Message
{
  @ProtoField(tag=1)
  public final ReqData data;

  private GetIconListReqIdl(Builder builder, boolean withDefaults)
  {
    super(builder);
    if (withDefaults)
    {
      this.data = builder.data;
      return;
    }
    this.data = builder.data;
  }

  public static final class Builder extends Message.Builder<GetIconListReqIdl>
  {
    public ReqData data;

    public Builder()
    {
    }

    /**
     * Because message fields are final, copying a message into a new Builder is how one field is
     * changed and the message rebuilt.
     */
    public Builder(GetIconListReqIdl message)
    {
      super(message);
      if (message == null)
        return;
      this.data = message.data;
    }

    public GetIconListReqIdl build(boolean withDefaults)
    {
      return new GetIconListReqIdl(this, withDefaults);
    }
  }
}
