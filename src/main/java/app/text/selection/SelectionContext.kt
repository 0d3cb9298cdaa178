package app.text.selection

/** What a SelectionPainter draws in (the drawing scope handed to draw). */
interface SelectionContext
