/*
 * Builds a card container and a header row for chip-style UI, styled by a ChipColors palette and
 * ChipTokens sizes. CardWithDefaults fills in defaultColors and passes that same palette both to
 * Card and to its content lambda. TitledRow lays out an optional icon and a one-line title. It
 * tints them with the palette's iconColor and contentColor.
 */
package ui.components

import androidx.compose.foundation.h_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.c1_2
import androidx.compose.foundation.layout.j_2
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.c_2
import androidx.compose.ui.graphics.u_2
import androidx.compose.ui.text.TextStyle
import shape.CornerShapes

/**
 * Palette used when CardWithDefaults gets no colors; the two disabled entries are derived from
 * u_2.b with 0.38f rather than being separate constants.
 */
val defaultColors: ChipColors = ChipColors(
    containerColor = u_2.c,
    contentColor = u_2.b,
    iconColor = u_2.b,
    disabledContentColor = u_2.b(u_2.b, 0.38f),
    disabledIconColor = u_2.b(u_2.b, 0.38f)
)

@Composable
fun Card(
    colors: ChipColors,
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Each wrapping call takes the chain built so far as its first argument. The caller's modifier
    // therefore starts the chain, followed in order by the elevation and corner shape, the
    // container color, IntrinsicSize.Max and the ChipTokens.cardMaxSize step.
    Column(
        h_2.m(
            androidx.compose.foundation.layout.b_2.s(
                androidx.compose.foundation.layout.b_2.w(
                    h_2.d(
                        androidx.compose.ui.draw.e.i(
                            modifier,
                            ChipTokens.cardElevation,
                            CornerShapes.rounded(ChipTokens.cardCornerRadius), false, 28
                        ), colors.containerColor,
                        androidx.compose.ui.graphics.z_2.a
                    ), IntrinsicSize.Max
                ),
                0f, ChipTokens.cardMaxSize, 1
            ),
            h_2.l(), true
        ),
        verticalArrangement = j_2.c,
        horizontalAlignment = c_2.m,
        content = content
    )
}

@Composable
fun CardWithDefaults(
    modifier: Modifier = Modifier,
    colors: ChipColors = defaultColors,
    content: @Composable ColumnScope.(ChipColors) -> Unit
) {
    // The same colors object styles the card container and reaches content, so children can match
    // the card without repeating the palette.
    Card(
        colors = colors,
        modifier = modifier
    ) {
        content(colors)
    }
}

/**
 * The row that contains title and optional icon
 */
@Composable
fun TitledRow(
    title: String,
    colors: ChipColors,
    modifier: Modifier,
    icon: (@Composable (u_2) -> Unit)?,
    onSettingClick: () -> Unit
) {
    // Keyed on onSettingClick (the true key never changes), so the wrapper lambda is rebuilt only
    // when a new callback arrives; it goes to h_2.h together with the caller's modifier and the
    // title.
    val onClick = remember(true, onSettingClick) { { onSettingClick() } }
    Row(
        modifier = androidx.compose.foundation.layout.b_2.s(
            c1_2.n(
                h_2.h(modifier, title, onClick).then(
                    c1_2.a),
                ChipTokens.titlePaddingStart,
                ChipTokens.titlePaddingVertical,
                ChipTokens.titlePaddingEnd,
                ChipTokens.titlePaddingVertical
            ),
            ChipTokens.titleSpacing, 0f, 2
        ),
        horizontalArrangement = j_2.g(
            ChipTokens.titleSpacing
        ),
        verticalAlignment = ChipTokens.titleVerticalAlignment
    ) {

        // The icon slot is emitted only when an icon is given, so with a null icon the title is
        // the row's only child.
        if (icon != null) {
            Box(
                modifier = c1_2.j(
                    Modifier,
                    ChipTokens.iconPadding, 0f,
                    ChipTokens.iconPadding,
                    ChipTokens.iconPadding,
                    2
                ),
                contentAlignment = c_2.a
            ) {
                // The icon lambda receives iconColor instead of reading the palette itself, so the
                // caller's composable decides how the tint is applied.
                icon(
                    colors.iconColor
                )
            }
        }
        // Weight 1 lets the title take whatever width the icon and spacing leave, and maxLines = 1
        // keeps the header on a single line.
        BasicText(
            text = title,
            modifier = Modifier.weight(
                1.0f
            ),
            style = TextStyle(
                color = colors.contentColor,
                fontSize = ChipTokens.titleFontSize,
                fontWeight = ChipTokens.titleFontWeight,
                letterSpacing = ChipTokens.titleLetterSpacing,
                textAlign = ChipTokens.titleTextAlign,
                lineHeight = ChipTokens.titleLineHeight
            ),
            maxLines = 1
        )
    }
}
