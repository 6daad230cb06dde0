package entity;

/**
 * Base class of the entities stored through {@link Table} and {@link Column}.
 */
public abstract class AbstractEntity {
}
