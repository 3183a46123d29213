/*
 * Routes link strings through handlers kept in registration order and stops at the first result
 * that is not NOT_HANDLED. A web link no handler claims falls back to the in-app web screen, and
 * parseParams splits a link's query into decoded pairs.
 */
package com.baidu.tbadk.core.util;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.browser.BrowserHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's links: the modules register handlers, and a link goes to each handler in turn until
 * one takes it. A handler answers 3 when the link is not its own.
 */
public class TbCommandRegistry {
    public static final int NOT_HANDLED = 3;

    public interface CommandHandler {
        int handle(TbPageContext<?> pageContext, String[] args);
    }

    private static final TbCommandRegistry sInstance = new TbCommandRegistry();
    private final List<CommandHandler> mHandlers = new ArrayList<>();

    public static TbCommandRegistry getInstance() {
        return sInstance;
    }

    public synchronized void register(CommandHandler handler) {
        // A handler already present (by equals) is not added twice, so it runs at most once per
        // link.
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    /** Hands the links to the handlers; a web link no handler takes opens in the web screen. */
    public int handleUrls(TbPageContext<?> pageContext, String[] urls) {
        List<CommandHandler> handlers;
        synchronized (this) {
            // The loop runs over a copy taken under the lock, so a handler may register others
            // while links are handled, and no lock is held during handler calls.
            handlers = new ArrayList<>(mHandlers);
        }
        for (CommandHandler handler : handlers) {
            int result = handler.handle(pageContext, urls);
            if (result != NOT_HANDLED) {
                return result;
            }
        }
        // startsWith("http") also covers https links, and only the first entry of urls is opened.
        if (pageContext != null && urls != null && urls.length > 0 && urls[0] != null && urls[0].startsWith("http")) {
            BrowserHelper.startWebActivity(pageContext.getPageActivity(), "", urls[0], false, true, true, true, true, false);
            return 1;
        }
        return NOT_HANDLED;
    }

    /** The name=value pairs of a query ("a=1&b=2", a leading '?' allowed), decoded. */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        // Only one leading '?' is stripped. An empty query splits to one empty pair, which adds
        // nothing.
        for (String pair : query.replaceFirst("^\\?", "").split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name ("=x") are skipped. A later pair with the
            // same name overwrites the earlier one, and "a=" maps a to "".
            if (eq > 0) {
                try {
                    // URLDecoder also turns '+' into a space, so "b=x+y" gives b the value "x y".
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // a malformed pair is left out
                }
            }
        }
        return params;
    }
}
