/*
 * Static helpers that register a request's socket task and HTTP task with MessageManager; both
 * register overloads only forward to them. The HTTP task's URL is the path with the socket command
 * appended.
 */
package com.baidu.tieba.tbadkCore.task;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.baidu.adp.framework.task.SocketMessageTask;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.tbadkCore.util.HttpUrlHelper;

/** Registers the socket and HTTP tasks of a request. The flags are not used on this host. */
public class MessageRegistry {
    public static void registerSocketTask(int socketCmd, Class<? extends SocketResponsedMessage> responsedClass,
                                          boolean needCompress, boolean needEncrypt) {
        MessageManager.getInstance().registerTask(new SocketMessageTask(socketCmd, responsedClass));
    }

    public static void registerHttpTask(int socketCmd, int httpCmd, String path,
                                        Class<? extends HttpResponsedMessage> responsedClass,
                                        boolean isImm, boolean needLogin, boolean needTbs, boolean needCommonParams) {
        // Example: path "c/c/encourage/tbean/getIconList" with socket command 306001 becomes
        // "c/c/encourage/tbean/getIconList?cmd=306001".
        TbHttpMessageTask task = new TbHttpMessageTask(httpCmd, HttpUrlHelper.buildUrl(path, socketCmd));
        task.setResponsedClass(responsedClass);
        MessageManager.getInstance().registerTask(task);
    }

    public static void register(int socketCmd, Class<? extends SocketResponsedMessage> responsedClass,
                                boolean needCompress, boolean needEncrypt) {
        // The two overloads are told apart only by their argument lists.
        registerSocketTask(socketCmd, responsedClass, needCompress, needEncrypt);
    }

    public static void register(int socketCmd, int httpCmd, String path,
                                Class<? extends HttpResponsedMessage> responsedClass,
                                boolean isImm, boolean needLogin, boolean needTbs, boolean needCommonParams) {
        registerHttpTask(socketCmd, httpCmd, path, responsedClass, isImm, needLogin, needTbs, needCommonParams);
    }
}
