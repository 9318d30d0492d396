/**
 * The type of Debris.shadow. Nothing reads that field, so the class holds nothing.
 */
public class Shadow {
}
