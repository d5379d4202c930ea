/*
 * Final SizedBase subclass constructed with 0 that adds no members.
 */
package remote.ipc;

public final class DefaultRemoteStub extends j.SizedBase {

    protected DefaultRemoteStub() {
        super(0);
    }
}
