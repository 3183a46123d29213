/*
 * Decodes one HTTP page of the cartoon category list into CartoonItem objects and a has-more flag,
 * which MangaCategoryModel reads after a successful response. Server errors are copied onto the
 * message. The list is still built when an error is present, because this decoder does not check
 * getError.
 */
package com.baidu.tieba.manga.category;

import com.baidu.tbadk.message.http.TbHttpResponsedMessage;
import com.squareup.wire.Wire;

import java.util.ArrayList;

import tbclient.GetCartoonCategoryList.CartoonInfo;
import tbclient.GetCartoonCategoryList.GetCartoonCategoryListResIdl;

public class GetCartoonCategoryHttpResponseMessage extends TbHttpResponsedMessage {

    private ArrayList<CartoonItem> cartoonList;
    private boolean hasMore = false;

    public GetCartoonCategoryHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] originByteData) throws Exception {
        Wire wire = new Wire();
        GetCartoonCategoryListResIdl res = wire.parseFrom(originByteData, GetCartoonCategoryListResIdl.class);
        if (res != null) {
            if (res.error != null) {
                setError(res.error.errorno);
                setErrorString(res.error.usermsg);
            }
            if (res.data != null) {
                // The server sends has_more as an integer. Only the value 1 counts as more pages,
                // so 0 or 2 both give false.
                hasMore = res.data.has_more == 1;
                // An empty cartoon_list leaves cartoonList null instead of an empty list, and the
                // model then appends nothing.
                if (res.data != null
                        && res.data.cartoon_list.size() > 0) {
                    cartoonList = new ArrayList<>();
                    for (CartoonInfo info : res.data.cartoon_list) {
                        // Null entries are skipped, so the result can be shorter than
                        // cartoon_list.
                        if (info != null) {
                            CartoonItem item = new CartoonItem();
                            item.setInfo(info);
                            cartoonList.add(item);
                        }
                    }
                }
            }
        }
    }

    public ArrayList<CartoonItem> getCartoonList() {
        return cartoonList;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
