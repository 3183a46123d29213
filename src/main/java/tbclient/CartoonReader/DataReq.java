/*
 * Wire protobuf request body naming a cartoon and chapter by id, plus a CommonReq under tag 1.
 * Values are set on the Builder and frozen by build, where the fillDefaults flag decides whether
 * unset ids become 0 or stay null.
 */
package tbclient.CartoonReader;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

public final class DataReq
  extends Message
{
  public static final Long DEFAULT_CARTOON_ID = Long.valueOf(0L);
  public static final Integer DEFAULT_CHAPTER_ID = Integer.valueOf(0);
  @ProtoField(tag=1)
  public final CommonReq common;
  @ProtoField(tag=3, type=Message.Datatype.INT64)
  public final Long cartoon_id;
  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public final Integer chapter_id;
  
  private DataReq(Builder builder, boolean fillDefaults)
  {
    super(builder);
    // For example, a builder with cartoon_id 123 and no chapter_id yields cartoon_id 123 and
    // chapter_id 0 here, while the else branch keeps chapter_id null. common has no default and is
    // taken as is in both branches.
    if (fillDefaults)
    {
      this.common = builder.common;
      if (builder.cartoon_id == null) {
        this.cartoon_id = DEFAULT_CARTOON_ID;
      } else {
        this.cartoon_id = builder.cartoon_id;
      }
      if (builder.chapter_id == null) {
        this.chapter_id = DEFAULT_CHAPTER_ID;
      } else {
        this.chapter_id = builder.chapter_id;
      }
    }
    else
    {
      this.common = builder.common;
      this.cartoon_id = builder.cartoon_id;
      this.chapter_id = builder.chapter_id;
    }
  }
  
  public static final class Builder
    extends Message.Builder<DataReq>
  {
    public CommonReq common;
    public Long cartoon_id;
    public Integer chapter_id;
    
    public Builder() {}
    
    /**
     * A null argument gives a builder with every field unset.
     */
    public Builder(DataReq req)
    {
      super(req);
      if (req != null)
      {
        this.common = req.common;
        this.cartoon_id = req.cartoon_id;
        this.chapter_id = req.chapter_id;
      }
    }
    
    @Override
    public DataReq build(boolean fillDefaults)
    {
      return new DataReq(this, fillDefaults);
    }
  }
}
