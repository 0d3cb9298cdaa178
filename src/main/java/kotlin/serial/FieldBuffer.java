package kotlin.serial;

/** A serial descriptor whose elements reader.FieldReader's typed reads decode (input.MessageInput's form there). */
public interface FieldBuffer extends input.MessageInput {
}
