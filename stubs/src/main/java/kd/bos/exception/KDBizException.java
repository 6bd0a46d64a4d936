// Stand-in for the Kingdee Cosmic platform's kd.bos.exception.KDBizException, written from this project's calls.
package kd.bos.exception;

public class KDBizException extends RuntimeException {
    public KDBizException(String message) {
        super(message);
    }
}
