/*
 * Plain holder of four public String fields describing an app version, with no methods.
 */
package entity;

public class VersionMsg {
    public String Version;
    public String log;
    public String Size;
    public String Path;
}
