/*
 * Answers a reply with the given path string as its success value.
 */
package plugin;

public final class ResultUtils {
    public static void replyWithPath(String path, Reply reply) {
        reply.success(path);
    }
}
