// Stand-in for the runtime-permission library behind thirdparty.permission.core.api (not served): the permissions of one request.
package thirdparty.permission.core.api.model;

public class Permissions {
    private final String[] names;

    private Permissions(String[] names) {
        this.names = names;
    }

    public static Permissions of(String... names) {
        return new Permissions(names.clone());
    }

    public String[] getNames() {
        return names.clone();
    }
}
