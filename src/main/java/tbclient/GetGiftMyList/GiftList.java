/*
 * Pairs one Sender with one Gift in a Wire message, with sender under tag 1 and gift under tag 2.
 * A Builder collects both, and build freezes them.
 */
package tbclient.GetGiftMyList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GiftList extends Message
{

  @ProtoField(tag=2)
  public final Gift gift;

  @ProtoField(tag=1)
  public final Sender sender;

  private GiftList(Builder builder, boolean withDefaults)
  {
    super(builder);
    // Both branches copy sender and gift unchanged, so either may be null in the built message.
    if (withDefaults)
    {
      this.sender = builder.sender;
      this.gift = builder.gift;
      return;
    }
    this.sender = builder.sender;
    this.gift = builder.gift;
  }

  public static final class Builder extends Message.Builder<GiftList>
  {
    public Gift gift;
    public Sender sender;

    public Builder()
    {
    }

    public Builder(GiftList message)
    {
      super(message);
      if (message == null)
        return;
      this.sender = message.sender;
      this.gift = message.gift;
    }

    public GiftList build(boolean withDefaults)
    {
      return new GiftList(this, withDefaults);
    }
  }
}
