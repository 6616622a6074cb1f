/*
 * Lists the sidecar commands, each carrying the method string returned by getMethod, such as
 * "add_grpc_client_public_key" for AddGrpcClientPublicKey.
 */
package app.sidecar;

public enum SidecarCommand {
    Setup("setup"),
    Start("start"),
    Stop("stop"),
    Restart("restart"),
    AddGrpcClientPublicKey("add_grpc_client_public_key"),
    GetGrpcServerPublicKey("get_grpc_server_public_key");

    private final String method;

    SidecarCommand(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return this.method;
    }
}
