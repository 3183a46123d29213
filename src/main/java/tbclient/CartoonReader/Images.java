/*
 * Wire protobuf message describing one image by img_url, height and width, and used as the
 * repeated images element of DataRes. Fields are set on the Builder and fixed by build, where
 * fillDefaults turns nulls into an empty URL and zero dimensions.
 */
package tbclient.CartoonReader;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Images
  extends Message
{
  public static final String DEFAULT_IMG_URL = "";
  public static final Integer DEFAULT_HEIGHT = Integer.valueOf(0);
  public static final Integer DEFAULT_WIDTH = Integer.valueOf(0);
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public final String img_url;
  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public final Integer height;
  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public final Integer width;
  
  private Images(Builder builder, boolean fillDefaults)
  {
    super(builder);
    // For example, a builder with img_url set and height 800 but no width gives width 0 with
    // fillDefaults and null without it. The URL and height pass through unchanged in both cases.
    if (fillDefaults)
    {
      if (builder.img_url == null) {
        this.img_url = "";
      } else {
        this.img_url = builder.img_url;
      }
      if (builder.height == null) {
        this.height = DEFAULT_HEIGHT;
      } else {
        this.height = builder.height;
      }
      if (builder.width == null) {
        this.width = DEFAULT_WIDTH;
      } else {
        this.width = builder.width;
      }
    }
    else
    {
      this.img_url = builder.img_url;
      this.height = builder.height;
      this.width = builder.width;
    }
  }
  
  public static final class Builder
    extends Message.Builder<Images>
  {
    public String img_url;
    public Integer height;
    public Integer width;
    
    public Builder() {}
    
    /**
     * A null argument leaves img_url, height and width all null.
     */
    public Builder(Images images)
    {
      super(images);
      if (images != null)
      {
        this.img_url = images.img_url;
        this.height = images.height;
        this.width = images.width;
      }
    }
    
    @Override
    public Images build(boolean fillDefaults)
    {
      return new Images(this, fillDefaults);
    }
  }
}
