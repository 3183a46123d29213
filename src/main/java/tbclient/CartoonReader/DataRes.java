/*
 * Wire protobuf response body with is_favor, comments_num, zip_url, chapter_name, thread_id, a
 * repeated list of Images, zip_size, post_id, is_like, forum_id, forum_name, share_title,
 * recommend and chapter_vip. The private constructor takes each value from the Builder and, when
 * fillDefaults is set, replaces every null with its DEFAULT_ constant or an empty string, so
 * readers need no null checks. The Builder's copy constructor seeds all fields from an existing
 * instance so it can be edited and rebuilt.
 */
package tbclient.CartoonReader;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DataRes
  extends Message
{
  /**
   * These are the fillDefaults values: numeric fields get 0 and images gets an immutable empty
   * list. Several constants are assigned in the static block below rather than inline.
   */
  public static final String DEFAULT_CHAPTER_NAME = "";
  public static final Integer DEFAULT_CHAPTER_VIP;
  public static final Integer DEFAULT_COMMENTS_NUM = Integer.valueOf(0);
  public static final String DEFAULT_FORUM_NAME;
  public static final Long DEFAULT_FORUM_ID = Long.valueOf(0L);
  public static final List<Images> DEFAULT_IMAGES = Collections.emptyList();
  public static final Integer DEFAULT_IS_FAVOR = Integer.valueOf(0);
  public static final Integer DEFAULT_IS_LIKE = Integer.valueOf(0);
  public static final Long DEFAULT_POST_ID = Long.valueOf(0L);
  public static final String DEFAULT_RECOMMEND;
  public static final String DEFAULT_SHARE_TITLE;
  public static final Long DEFAULT_THREAD_ID = Long.valueOf(0L);
  public static final String DEFAULT_ZIP_URL = "";
  public static final Integer DEFAULT_ZIP_SIZE = Integer.valueOf(0);
  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public final Integer is_favor;
  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public final Integer comments_num;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String zip_url;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String chapter_name;
  @ProtoField(tag=5, type=Message.Datatype.INT64)
  public final Long thread_id;
  /**
   * Repeated field holding zero or more Images in wire order, unlike the scalar fields, which hold
   * one value each.
   */
  @ProtoField(label=Message.Label.REPEATED, tag=7)
  public final List<Images> images;
  @ProtoField(tag=8, type=Message.Datatype.INT32)
  public final Integer zip_size;
  @ProtoField(tag=9, type=Message.Datatype.INT64)
  public final Long post_id;
  @ProtoField(tag=10, type=Message.Datatype.INT32)
  public final Integer is_like;
  @ProtoField(tag=11, type=Message.Datatype.INT64)
  public final Long forum_id;
  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public final String forum_name;
  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public final String share_title;
  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public final String recommend;
  /**
   * UINT32 is held in a signed Integer, so wire values of 2^31 and above read back as negative
   * numbers.
   */
  @ProtoField(tag=15, type=Message.Datatype.UINT32)
  public final Integer chapter_vip;
  
  /**
   * Static initialisers run in textual order, so this block finishes after the inline constants
   * and before any DataRes can be built.
   */
  static
  {
    DEFAULT_FORUM_NAME = "";
    DEFAULT_SHARE_TITLE = "";
    DEFAULT_RECOMMEND = "";
    DEFAULT_CHAPTER_VIP = Integer.valueOf(0);
  }
  
  private DataRes(Builder builder, boolean fillDefaults)
  {
    super(builder);
    // Each field is defaulted on its own. For example, a builder with only zip_url set and
    // fillDefaults true keeps that URL but gets comments_num 0, thread_id 0, empty strings for the
    // other text fields and DEFAULT_IMAGES. With fillDefaults false, those scalar and string
    // fields stay null.
    if (fillDefaults)
    {
      if (builder.is_favor == null) {
        this.is_favor = DEFAULT_IS_FAVOR;
      } else {
        this.is_favor = builder.is_favor;
      }
      if (builder.comments_num == null) {
        this.comments_num = DEFAULT_COMMENTS_NUM;
      } else {
        this.comments_num = builder.comments_num;
      }
      if (builder.zip_url == null) {
        this.zip_url = "";
      } else {
        this.zip_url = builder.zip_url;
      }
      if (builder.chapter_name == null) {
        this.chapter_name = "";
      } else {
        this.chapter_name = builder.chapter_name;
      }
      if (builder.thread_id == null) {
        this.thread_id = DEFAULT_THREAD_ID;
      } else {
        this.thread_id = builder.thread_id;
      }
      // A null list maps to the shared DEFAULT_IMAGES constant, and a non-null list is passed
      // through Wire's immutableCopyOf.
      if (builder.images == null) {
        this.images = DEFAULT_IMAGES;
      } else {
        this.images = immutableCopyOf(builder.images);
      }
      if (builder.zip_size == null) {
        this.zip_size = DEFAULT_ZIP_SIZE;
      } else {
        this.zip_size = builder.zip_size;
      }
      if (builder.post_id == null) {
        this.post_id = DEFAULT_POST_ID;
      } else {
        this.post_id = builder.post_id;
      }
      if (builder.is_like == null) {
        this.is_like = DEFAULT_IS_LIKE;
      } else {
        this.is_like = builder.is_like;
      }
      if (builder.forum_id == null) {
        this.forum_id = DEFAULT_FORUM_ID;
      } else {
        this.forum_id = builder.forum_id;
      }
      if (builder.forum_name == null) {
        this.forum_name = "";
      } else {
        this.forum_name = builder.forum_name;
      }
      if (builder.share_title == null) {
        this.share_title = "";
      } else {
        this.share_title = builder.share_title;
      }
      if (builder.recommend == null) {
        this.recommend = "";
      } else {
        this.recommend = builder.recommend;
      }
      if (builder.chapter_vip == null) {
        this.chapter_vip = DEFAULT_CHAPTER_VIP;
      } else {
        this.chapter_vip = builder.chapter_vip;
      }
    }
    else
    {
      this.is_favor = builder.is_favor;
      this.comments_num = builder.comments_num;
      this.zip_url = builder.zip_url;
      this.chapter_name = builder.chapter_name;
      this.thread_id = builder.thread_id;
      this.images = immutableCopyOf(builder.images);
      this.zip_size = builder.zip_size;
      this.post_id = builder.post_id;
      this.is_like = builder.is_like;
      this.forum_id = builder.forum_id;
      this.forum_name = builder.forum_name;
      this.share_title = builder.share_title;
      this.recommend = builder.recommend;
      this.chapter_vip = builder.chapter_vip;
    }
  }
  
  public static final class Builder
    extends Message.Builder<DataRes>
  {
    public Integer chapter_vip;
    public String chapter_name;
    public Integer comments_num;
    public Long forum_id;
    public String forum_name;
    public List<Images> images;
    public Integer is_favor;
    public Integer is_like;
    public Long post_id;
    public String recommend;
    public String share_title;
    public Long thread_id;
    public Integer zip_size;
    public String zip_url;
    
    public Builder() {}
    
    /**
     * Passing null leaves every field unset. Otherwise images goes through copyOf, and the other
     * fields take the same boxed or String references as the source message.
     */
    public Builder(DataRes res)
    {
      super(res);
      if (res != null)
      {
        this.is_favor = res.is_favor;
        this.comments_num = res.comments_num;
        this.zip_url = res.zip_url;
        this.chapter_name = res.chapter_name;
        this.thread_id = res.thread_id;
        this.images = DataRes.copyOf(res.images);
        this.zip_size = res.zip_size;
        this.post_id = res.post_id;
        this.is_like = res.is_like;
        this.forum_id = res.forum_id;
        this.forum_name = res.forum_name;
        this.share_title = res.share_title;
        this.recommend = res.recommend;
        this.chapter_vip = res.chapter_vip;
      }
    }
    
    @Override
    public DataRes build(boolean fillDefaults)
    {
      // fillDefaults is handed straight to the constructor, which picks between its defaulting and
      // pass-through branches.
      return new DataRes(this, fillDefaults);
    }
  }
}
