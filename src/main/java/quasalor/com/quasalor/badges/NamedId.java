/*
 * Plain mutable holder that pairs a name string with a long id, read and written through getters
 * and setters.
 */
package quasalor.com.quasalor.badges;

public class NamedId {
    private String name;
    private long id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
