/*
 * Declares an empty class with no fields, accessors or behaviour.
 */
package entity;

public class EntityPariseUser {
}
