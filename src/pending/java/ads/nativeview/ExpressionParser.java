/*
 * Turns a list of tokens into a tree of statement and expression nodes by recursive descent, one
 * method per precedence level. Expressions enter at parseConditional, which descends through
 * parseEquality, parseRelational, parseAdditive, parseMultiplicative and parsePostfix down to
 * parsePrimary, while statements come through parseStatement and parseBlock. Every method shares
 * one cursor, index: nextToken advances it, and a method that has read a token it does not handle
 * steps back by one so its caller sees that token again. Syntax errors are raised through fail or
 * nextToken as u144b carrying errorOffset. Each finished node goes through a static cache, so
 * equal nodes built by any parser instance are shared.
 */
package ads.nativeview;

import android.util.Pair;

import app.ads.LayoutUtil;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u144b;
import com.ironsource.adqualitysdk.sdk.i.ufe76;

import declarations.DeclarationParser;
import entries.ObjectEntryParser;
import parameters.ParameterParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An instance holds the cursor state for one token list, and no method here resets index,
 * errorOffset or nestingDepth, so each parse walks forward from wherever the previous call left
 * off.
 */
public final class ExpressionParser {
    /**
     * The keyword constants are filled in the static block and compared with the first token in
     * parseStatement. What each keyword leads to is fixed by that switch, not by its name: KW_FOR
     * starts the IfStatement branch and KW_IF the ForStatement branch.
     */
    public static final String KW_FOR;
    public static final String KW_ELSE;
    public static final String KW_IF;
    public static final String KW_IN;
    public static final String KW_DEF;
    public static final String KW_WHILE;
    public static final String KW_RETURN;
    public static final String KW_BLOCK;
    public static final String KW_END;
    public static final String KW_ASSIGN;
    public static final String OP_CALL;
    public static final String IDENT_TYPE;
    public static final String KW_IMPORT;
    /**
     * Both caches are static, so they are shared by every instance. Lookups depend on the equals
     * and hashCode of the node classes.
     */
    public static final HashMap<Expression, Expression> nodeCache;
    public static final HashMap<Statement, Statement> statementCache;
    /**
     * Position of the next unread token. Stepping it back by one is how a method hands a token it
     * cannot use back to its caller.
     */
    public int index = 0;
    /**
     * Raised once before each statement inside a block and once after a block closes. Every u144b
     * thrown here carries its current value.
     */
    public int errorOffset = 0;
    /**
     * Counts the open blocks and is stored in Block and IfStatement nodes. As a byte it wraps to a
     * negative value past 127 levels.
     */
    public byte nestingDepth = 0;

    // Reuses an equal statement that was already parsed.
    public static Statement internStatement(Statement statement) {
        // On a miss, the given object becomes the stored copy. Later equal statements, even from
        // other parser instances, therefore come back as this same object rather than the one
        // passed in.
        Statement existing = (Statement) statementCache.get(statement);
        if (existing == null) {
            statementCache.put(statement, statement);
            return statement;
        } else {
            return existing;
        }
    }

    // Reuses an equal expression node that was already parsed.
    public static Expression internNode(Expression expr) {
        // Works like internStatement, but for expressions. A caller may receive an older, equal
        // node instead of the one it just built.
        Expression existing = (Expression) nodeCache.get(expr);
        if (existing == null) {
            nodeCache.put(expr, expr);
            return expr;
        } else {
            return existing;
        }
    }

    /**
     * Joins a fixed prefix, the expected text, the found value (prefixed, and added only when not
     * null), the actual text and the location (also only when not null). The result is handed to
     * fail by the callers here.
     */
    public static String buildErrorMessage(String expected, String actual, Object foundValue, String location) {
        String valueDesc = foundValue != null ? StringFog.decrypt("", "") + foundValue : "";
        StringBuilder builder = new StringBuilder();
        builder.append(StringFog.decrypt("", ""));
        builder.append(expected);
        builder.append(valueDesc);
        ArgumentReader.appendTo("", "", actual, builder);
        return builder.append(location != null ? LayoutUtil.concat("", "", location) : "").toString();
    }

    /**
     * Reads a left operand from parseAdditive and then looks at exactly one more token. Six
     * operator strings are recognised: four build ComparisonExpression with kinds 0 to 3, and two
     * build EqualityExpression with kinds 0 and 1. The right operand comes from a recursive call,
     * so a chain of these operators nests to the right.
     */
    public final Expression parseRelational(ArrayList<Token> tokens) {
        Expression left = parseAdditive(tokens);
        // nextToken throws at the end of the list, so this bound check lets an operand that ends
        // the input return without error.
        if (this.index < tokens.size()) {
            String operator = nextToken(tokens).text;
            int hashCode = operator.hashCode();
            // The hashCode comparison only narrows the candidates. The equals check after it is
            // still needed, because different strings can share a hash.
            if (hashCode != 60) {
                if (hashCode != 62) {
                    if (hashCode != 1084) {
                        if (hashCode != 1921) {
                            if (hashCode != 1952) {
                                if (hashCode == 1983 && operator.equals(StringFog.decrypt("", ""))) {
                                    return internNode(new ComparisonExpression(left, parseRelational(tokens), 0));
                                }
                            } else if (operator.equals(StringFog.decrypt("", ""))) {
                                return internNode(new EqualityExpression(left, parseRelational(tokens), 0));
                            }
                        } else if (operator.equals(StringFog.decrypt("", ""))) {
                            return internNode(new ComparisonExpression(left, parseRelational(tokens), 2));
                        }
                    } else if (operator.equals(StringFog.decrypt("", ""))) {
                        return internNode(new EqualityExpression(left, parseRelational(tokens), 1));
                    }
                } else if (operator.equals(StringFog.decrypt("", ""))) {
                    return internNode(new ComparisonExpression(left, parseRelational(tokens), 1));
                }
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                return internNode(new ComparisonExpression(left, parseRelational(tokens), 3));
            }
            // The token was not one of these operators, so it is given back for the calling level
            // to handle.
            this.index--;
        }
        return left;
    }

    /**
     * Expects its opening token to be consumed already, either the KW_BLOCK keyword taken by
     * parseStatement or a token checked by expectTokenPair. It parses statements until peekToken
     * shows the closing token.
     */
    public final Block parseBlock(ArrayList<Token> tokens) {
        ArrayList<Statement> statements = new ArrayList<>();
        // The depth is captured after incrementing and before parsing the contents. Each Block
        // therefore records its own level, while inner blocks record higher ones.
        byte depth = ++nestingDepth;
        Token token = this.peekToken(tokens);
        while (true) {
            String closing = StringFog.decrypt("", "");
            if (token.text.equals(closing)) {
                break;
            }
            ++errorOffset;
            Statement statement = this.parseStatement(tokens);
            statements.add(statement);
            token = this.peekToken(tokens);
        }

        // peekToken only looked at the closing token, so it is consumed here explicitly.
        ++index;
        ++errorOffset;
        --nestingDepth;
        Statement block = new Block(statements, depth);
        return (Block) internStatement(block);
    }

    /**
     * Looks at the token under the cursor without moving it, and returns null once index is past
     * the end. Any exception from the list is wrapped in u144b with errorOffset.
     */
    public final Token peekToken(ArrayList<Token> tokens) {
        try {
            if (index < tokens.size()) {
                return tokens.get(index);
            }
            return null;
        } catch (Exception cause) {
            String message = StringFog.decrypt("", "");
            throw new u144b(errorOffset, message, cause);
        }
    }

    /**
     * Unlike peekToken, running past the end is an error rather than null. Any failure is reported
     * as u144b with errorOffset.
     */
    public final Token nextToken(List<Token> tokens) {
        try {
            if (index >= tokens.size()) {
                String message = StringFog.decrypt("", "");
                throw new u144b(errorOffset, message, null);
            }
            // The post-increment returns the token at the old index and leaves the cursor on the
            // next one.
            return tokens.get(index++);
        } catch (Exception cause) {
            String message = StringFog.decrypt("", "");
            throw new u144b(errorOffset, message, cause);
        }
    }

    /**
     * After one primary, this loops over suffix tokens, each one wrapping the expression built so
     * far. Kind 0 hands off to parseMemberAccess. Kind 1 parses a key with parseConditional and
     * requires a closing token. The key then becomes an IndexAssignment if an assign token
     * follows, or an IndexAccess if not. Any other token is given back and ends the chain.
     */
    public final Expression parsePostfix(ArrayList<Token> tokens) {
        Expression expr = this.parsePrimary(tokens);

        while (this.index < tokens.size()) {
            String operator = this.nextToken(tokens).text;
            int hashCode = operator.hashCode();
            int kind;
            if (hashCode != 46) {
                if (hashCode == 91 && operator.equals(StringFog.decrypt("", ""))) {
                    kind = 1;
                } else {
                    kind = -1;
                }
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                kind = 0;
            } else {
                kind = -1;
            }

            if (kind != 0) {
                if (kind != 1) {
                    this.index--;
                    return expr;
                }
                Expression key = this.parseConditional(tokens);
                String expectedClose = StringFog.decrypt("", "");
                String hint = StringFog.decrypt("", "");
                this.expectToken(this.nextToken(tokens), expectedClose, key, hint);
                Token next = this.nextToken(tokens);
                String assignOperator = StringFog.decrypt("", "");
                if (next.text.equals(assignOperator)) {
                    Expression value = this.parseConditional(tokens);
                    expr = this.internNode(new IndexAssignment(expr, key, value));
                    continue;
                }
                // The token after the closing one was not the assign token, so it is unread before
                // the plain IndexAccess is built.
                this.index--;
                expr = this.internNode(new IndexAccess(expr, key));
                continue;
            }

            expr = this.parseMemberAccess(expr, tokens);
        }

        return expr;
    }

    /**
     * Expects the opening token to be consumed already. If the very next token is the terminator,
     * the result is an empty list. Otherwise that token is unread and elements are parsed by
     * elementParser while a separator follows each one. For example, an element, a separator, an
     * element and then the terminator give two items, with the cursor just past the terminator.
     */
    public final ArrayList parseList(ArrayList<Token> tokens, String terminator, PolymorphicHolder elementParser) {
        ArrayList items = new ArrayList<>();
        if (!this.nextToken(tokens).text.equals(terminator)) {
            --this.index;
            items.add(elementParser.parse(tokens));
            Token token = this.nextToken(tokens);

            while (true) {
                String separator = StringFog.decrypt("", "");
                if (!token.text.equals(separator)) {
                    break;
                }
                items.add(elementParser.parse(tokens));
                token = this.nextToken(tokens);
            }

            StringBuilder builder = new StringBuilder();
            ArgumentReader.appendTo("", "", terminator, builder);
            // The token that ended the separator loop must be the terminator. If not, it fails,
            // with the items parsed so far as context.
            this.expectToken(token, terminator, items, ArgumentReader.buildWith("", "", builder));
            return items;
        }
        return items;
    }

    /**
     * Sits one level above parseRelational. Its two operators build BinaryExpression with kinds 2
     * and 1, and the right side recurses into parseEquality, so a chain nests to the right.
     */
    public final Expression parseEquality(ArrayList<Token> tokens) {
        Expression left = parseRelational(tokens);
        if (this.index < tokens.size()) {
            String operator = this.nextToken(tokens).text;
            int hashCode = operator.hashCode();
            int kind;
            if (hashCode != 1216) {
                if (hashCode == 3968 && operator.equals(StringFog.decrypt("", ""))) {
                    kind = 1;
                } else {
                    kind = -1;
                }
            } else if (operator.equals(StringFog.decrypt("", ""))) {
                kind = 0;
            } else {
                kind = -1;
            }

            if (kind != 0) {
                if (kind != 1) {
                    this.index--;
                    return left;
                }
                return this.internNode(new BinaryExpression(left, this.parseEquality(tokens), 1));
            }
            return this.internNode(new BinaryExpression(left, this.parseEquality(tokens), 2));
        }
        return left;
    }

    /**
     * Reads the first token and picks a branch through a switch on its hashCode, confirmed by
     * equals. Each case label must equal the hashCode of the constant it tests. If a constant
     * changes without its label, that keyword falls through to the expression-statement path at
     * the end.
     */
    public final Statement parseStatement(ArrayList<Token> tokens) {
        String keyword = this.nextToken(tokens).text;
        int hashCode = keyword.hashCode();
        Expression updateExpr = null;
        Statement elseBranch = null;
        switch (hashCode) {
            // Builds a ReturnStatement whose value is optional. If the next token is the
            // terminator, the value is null. Either way, the terminator is consumed and checked
            // afterwards.
            case -934396624:
                if (keyword.equals(KW_DEF)) {
                    Token next = this.peekToken(tokens);
                    String terminator = StringFog.decrypt("", "");
                    Statement statement;
                    if (next.text.equals(terminator)) {
                        statement = this.internStatement(new ReturnStatement(null));
                    } else {
                        statement = this.internStatement(new ReturnStatement(this.parseConditional(tokens)));
                    }
                    String expected = StringFog.decrypt("", "");
                    String hint = StringFog.decrypt("", "");
                    this.expectToken(this.nextToken(tokens), expected, statement, hint);
                    return statement;
                }
                break;
            // Consumes and checks one token, then builds JumpStatement kind 1. The KW_WHILE branch
            // does the same with kind 0.
            case -567202649:
                if (keyword.equals(KW_RETURN)) {
                    this.expectTokenPair(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    return this.internStatement(new JumpStatement(1));
                }
                break;
            // A statement consisting of only this token yields an ExpressionStatement with no
            // expression.
            case 59:
                if (keyword.equals(StringFog.decrypt("", ""))) {
                    return this.internStatement(new ExpressionStatement(null));
                }
                break;
            // The keyword itself serves as the block's opening token, which parseBlock expects to
            // be consumed already.
            case 123:
                if (keyword.equals(KW_BLOCK)) {
                    return this.parseBlock(tokens);
                }
                break;
            // Builds an IfStatement from an opening token, a condition, a closing token and one
            // statement. Because the nested parseStatement looks for KW_ELSE first, an else binds
            // to the nearest if without one.
            case 3357:
                if (keyword.equals(KW_FOR)) {
                    this.expectTokenPair(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    Expression condition = this.parseConditional(tokens);
                    String expected = StringFog.decrypt("", "");
                    String hint = StringFog.decrypt("", "");
                    this.expectToken(this.nextToken(tokens), expected, condition, hint);
                    Statement then = this.parseStatement(tokens);
                    // peekToken returns null at the end of the list, so the bound check has to
                    // come before reading its text.
                    if (this.index < tokens.size()) {
                        Token next = this.peekToken(tokens);
                        if (next.text.equals(KW_ELSE)) {
                            ++this.index;
                            elseBranch = this.parseStatement(tokens);
                        }
                    }
                    return this.internStatement(new IfStatement(condition, then, elseBranch, nestingDepth));
                }
                break;
            // Builds a ForStatement from three clauses. The init clause is optional and ends at a
            // separator, the condition is required and is checked against a terminator, and the
            // update clause is optional and ends at the closing token. The loop body statement
            // follows.
            case 101577:
                if (keyword.equals(KW_IF)) {
                    this.expectTokenPair(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    String separator = StringFog.decrypt("", "");
                    Expression initExpr;
                    if (!this.peekToken(tokens).text.equals(separator)) {
                        initExpr = this.parseConditional(tokens);
                        String initHint = LayoutUtil.concat("", "", separator);
                        this.expectToken(this.nextToken(tokens), separator, initExpr, initHint);
                    } else {
                        // An empty clause still has to consume its separator.
                        ++this.index;
                        initExpr = null;
                    }
                    Expression condition = this.parseConditional(tokens);
                    String expected = StringFog.decrypt("", "");
                    String hint = StringFog.decrypt("", "");
                    this.expectToken(this.nextToken(tokens), expected, condition, hint);
                    String closing = StringFog.decrypt("", "");
                    if (!this.peekToken(tokens).text.equals(closing)) {
                        updateExpr = this.parseConditional(tokens);
                        String updateHint = LayoutUtil.concat("", "", closing);
                        this.expectToken(this.nextToken(tokens), closing, updateExpr, updateHint);
                    } else {
                        ++this.index;
                    }
                    return this.internStatement(new ForStatement(initExpr, condition, updateExpr, this.parseStatement(tokens)));
                }
                break;
            // Builds a TryStatement in this order: a block, a KW_ASSIGN token, an opening token, a
            // name token of type ufe76.b, a closing token, and a second block. The name is
            // interned as an Identifier.
            case 115131:
                if (keyword.equals(KW_END)) {
                    this.expectTokenPair(tokens, KW_BLOCK, StringFog.decrypt("", ""));
                    Block body = this.parseBlock(tokens);
                    String assignHint = StringFog.decrypt("", "");
                    this.expectTokenPair(tokens, KW_ASSIGN, assignHint);
                    this.expectTokenPair(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    Token nameToken = this.nextToken(tokens);
                    ufe76 identifierType = ufe76.b;
                    String nameHint = StringFog.decrypt("", "");
                    // Only the token type is checked here, not its text. The message names both
                    // types and uses the body block as context.
                    if (!nameToken.type.equals(identifierType)) {
                        this.fail(buildErrorMessage(identifierType.toString(), nameToken.type.toString(), body, nameHint));
                        throw null;
                    }
                    Identifier name = (Identifier) this.internNode(new Identifier(nameToken.text));
                    this.expectTokenPair(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    this.expectTokenPair(tokens, KW_BLOCK, StringFog.decrypt("", ""));
                    Block handler = this.parseBlock(tokens);
                    return this.internStatement(new TryStatement(body, handler, name));
                }
                break;
            case 116519:
                // Reads declarations parsed by DeclarationParser, separated as in parseList and
                // ended by the terminator. An immediate terminator gives an empty declaration
                // list.
                if (keyword.equals(KW_IMPORT)) {
                    ArrayList declarations = this.parseList(tokens, StringFog.decrypt("", ""), new DeclarationParser(this));
                    return this.internStatement(new DeclarationStatement(declarations));
                }
                break;
            case 94001407:
                if (keyword.equals(KW_WHILE)) {
                    this.expectTokenPair(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    return this.internStatement(new JumpStatement(0));
                }
                break;
            // Builds a WhileStatement: an opening token, a condition, a closing token, and then
            // the body statement.
            case 113101617:
                if (keyword.equals(KW_IN)) {
                    this.expectTokenPair(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    Expression condition = this.parseConditional(tokens);
                    this.expectTokenPair(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    return this.internStatement(new WhileStatement(condition, this.parseStatement(tokens)));
                }
                break;
            default:
                break;
        }

        // No keyword matched, so the first token is unread and the statement is parsed as an
        // expression followed by a required terminator.
        --this.index;
        Expression expr = this.parseConditional(tokens);
        String expected = StringFog.decrypt("", "");
        String hint = StringFog.decrypt("", "");
        this.expectToken(this.nextToken(tokens), expected, expr, hint);
        return this.internStatement(new ExpressionStatement(expr));
    }

    /**
     * Top of the expression chain. If the query token follows, the true branch, a separator and
     * the false branch are each read with parseConditional. A conditional in either branch
     * therefore nests inside this one.
     */
    public final Expression parseConditional(ArrayList<Token> tokens) {
        Expression conditionExpr = parseEquality(tokens);

        if (this.index < tokens.size()) {
            Token next = this.peekToken(tokens);
            String queryOpString = StringFog.decrypt("", "");
            if (next.text.equals(queryOpString)) {
                ++this.index;
                Expression trueExpr = this.parseConditional(tokens);
                String separatorString = StringFog.decrypt("", "");
                String invalidQueryError = StringFog.decrypt("", "");
                this.expectToken(this.nextToken(tokens), separatorString, trueExpr, invalidQueryError);
                Expression falseExpr = this.parseConditional(tokens);
                return this.internNode(new ConditionalExpression(conditionExpr, trueExpr, falseExpr));
            }
        }
        return conditionExpr;
    }

    public final Expression parseMultiplicative(ArrayList<Token> tokens) {
        Expression left = this.parsePostfix(tokens);
        // Operators of this level group left to right: a / b / c is (a / b) / c.
        while (this.index < tokens.size()) {
            String tokenStr = this.nextToken(tokens).text;
            int hashCode = tokenStr.hashCode();
            int op;
            if (hashCode != 37) {
                if (hashCode != 42) {
                    if (hashCode == 47 && tokenStr.equals(StringFog.decrypt("", ""))) {
                        op = 1;
                    } else {
                        op = -1;
                    }
                } else if (tokenStr.equals(StringFog.decrypt("", ""))) {
                    op = 0;
                } else {
                    op = -1;
                }
            } else if (tokenStr.equals(StringFog.decrypt("", ""))) {
                op = 2;
            } else {
                op = -1;
            }

            // The number from the switch is not the kind stored: op 0 builds kind 1, op 1 builds
            // kind 0, and op 2 builds kind 2.
            if (op != 0) {
                if (op != 1) {
                    if (op != 2) {
                        this.index--;
                        return left;
                    }
                    left = this.internNode(new ArithmeticExpression(left, this.parsePostfix(tokens), 2));
                    continue;
                }
                left = this.internNode(new ArithmeticExpression(left, this.parsePostfix(tokens), 0));
                continue;
            }
            left = this.internNode(new ArithmeticExpression(left, this.parsePostfix(tokens), 1));
        }
        return left;
    }

    /**
     * Two operators end the expression at once, building DecrementExpression or
     * IncrementExpression from the left operand. That operand must be an Identifier node, or the
     * cast throws ClassCastException. The other two read a right operand recursively. One of them
     * builds ArithmeticExpression kind 3, the same kind used for unary minus in parsePrimary. The
     * other builds BinaryExpression kind 0.
     */
    public final Expression parseAdditive(ArrayList<Token> tokens) {
        Expression left = this.parseMultiplicative(tokens);
        if (this.index < tokens.size()) {
            String opStr = this.nextToken(tokens).text;
            int hash = opStr.hashCode();
            if (hash != 43) {
                if (hash != 45) {
                    if (hash != 1376) {
                        if (hash == 1440 && opStr.equals(StringFog.decrypt("", ""))) {
                            return this.internNode(new DecrementExpression((Identifier) left));
                        }
                    } else if (opStr.equals(StringFog.decrypt("", ""))) {
                        return this.internNode(new IncrementExpression((Identifier) left));
                    }
                } else if (opStr.equals(StringFog.decrypt("", ""))) {
                    return this.internNode(new ArithmeticExpression(left, this.parseAdditive(tokens), 3));
                }
            } else if (opStr.equals(StringFog.decrypt("", ""))) {
                return this.internNode(new BinaryExpression(left, this.parseAdditive(tokens), 0));
            }
            --this.index;
        }
        return left;
    }

    /**
     * Dispatches on the token type. An identifier of type ufe76.b looks one token ahead: one token
     * makes an Assignment, another makes a FunctionCall with its arguments from parseList, and
     * anything else is unread, leaving a plain Identifier. An identifier as the very last token
     * makes that lookahead throw u144b.
     */
    public final Expression parsePrimary(ArrayList<Token> tokens) {
        Token token = this.nextToken(tokens);
        ufe76 type = token.type;
        ufe76 identifierType = ufe76.b;
        int kind = -1;
        int position = 0;
        if (type == identifierType) {
            String name = token.text;
            String following = this.nextToken(tokens).text;
            int hashCode = following.hashCode();
            if (hashCode != 40) {
                if (hashCode == 61 && following.equals(StringFog.decrypt("", ""))) {
                    kind = 0;
                }
            } else if (following.equals(StringFog.decrypt("", ""))) {
                kind = 1;
            }
            if (kind != 0) {
                if (kind != 1) {
                    --this.index;
                    return this.internNode(new Identifier(name));
                }
                return this.internNode(new FunctionCall(name, this.parseList(tokens, StringFog.decrypt("", ""), new ParserLambda(this, 4))));
            }
            Identifier target = (Identifier) this.internNode(new Identifier(name));
            Expression value = this.parseConditional(tokens);
            return this.internNode(new Assignment(target, value));
        }
        // For type ufe76.e, the text is tried as an int (kind 4), then as a long (kind 1). For
        // example, "2147483647" gives an Integer and "2147483648" gives a Long, while digits
        // beyond the long range end up as a string literal (kind 3).
        if (type == ufe76.d || (type == ufe76.e || (type == ufe76.f || type == ufe76.g))) {
            if (type == ufe76.e) {
                try {
                    Integer integer = Integer.parseInt(token.text);
                    return this.internNode(new Literal(integer, 4));
                } catch (Exception e) {
                    try {
                        Long longValue = Long.parseLong(token.text);
                        return this.internNode(new Literal(longValue, 1));
                    } catch (Exception e1) {
                        // Too large for a number: falls through to a string literal.
                    }
                }
            } else {
                if (type == ufe76.f) {
                    Double doubleValue = Double.parseDouble(token.text);
                    return this.internNode(new Literal(doubleValue, 0));
                }
                // Boolean.parseBoolean yields true only for "true" in any letter case. Any other
                // text gives false.
                if (type == ufe76.g) {
                    Boolean booleanValue = Boolean.parseBoolean(token.text);
                    return this.internNode(new Literal(booleanValue, 2));
                }
            }
            // Reached by type ufe76.d and by ufe76.e text that fit neither integer type. The text
            // is unescaped and stored as a string literal.
            String text = TextEscapes.unescape(token.text);
            return this.internNode(new Literal(text, 3));
        }
        if (type == ufe76.h) {
            String text = token.text;
            return this.internNode(new SymbolExpression(text));
        }
        // A word of type ufe76.a that equals OP_CALL returns the shared KeywordConstant.INSTANCE.
        // One that equals IDENT_TYPE must be followed by one expected token, and then a member
        // access on an Identifier named IDENT_TYPE. Any other word returns null as the expression.
        if (type == ufe76.a) {
            String word = token.text;
            int hashCode = word.hashCode();
            if (hashCode != 3392903) {
                if (hashCode == 109801339 && word.equals(IDENT_TYPE)) {
                    kind = 1;
                }
            } else if (word.equals(OP_CALL)) {
                kind = 0;
            }
            if (kind != 0) {
                if (kind != 1) {
                    return null;
                }
                String expected = StringFog.decrypt("", "");
                String hint = StringFog.decrypt("", "");
                this.expectToken(this.nextToken(tokens), expected, token, hint);
                return this.parseMemberAccess(this.internNode(new Identifier(IDENT_TYPE)), tokens);
            }
            synchronized (KeywordConstant.class) {}
            return KeywordConstant.INSTANCE;
        }
        if (type != ufe76.c) {
            this.fail(StringFog.decrypt("", "") + token);
            throw null;
        }
        // For type ufe76.c, five symbols begin an operand: an object literal, an array literal,
        // unary minus, a parenthesised group, or a negation. Any other symbol fails with the token
        // text.
        String symbol = token.text;
        int hashCode = symbol.hashCode();
        if (hashCode != 33) {
            if (hashCode != 40) {
                if (hashCode != 45) {
                    if (hashCode != 91) {
                        if (hashCode == 123 && symbol.equals(KW_BLOCK)) {
                            HashMap map = new HashMap<>();
                            ArrayList entries = this.parseList(tokens, StringFog.decrypt("", ""), new ObjectEntryParser(this));
                            int size = entries.size();
                            while (position < size) {
                                Object entry = entries.get(position);
                                position++;
                                Pair pair = (Pair) entry;
                                // Entries are copied in order into a HashMap, so a repeated key
                                // keeps the value of its last entry.
                                map.put((String) pair.first, (Expression) pair.second);
                            }
                            return this.internNode(new ObjectLiteral(map));
                        }
                    } else if (symbol.equals(StringFog.decrypt("", ""))) {
                        ArrayList elements = this.parseList(tokens, StringFog.decrypt("", ""), new ParserLambda(this, 4));
                        return this.internNode(new ArrayLiteral(elements));
                    }
                } else if (symbol.equals(StringFog.decrypt("", ""))) {
                    // Unary minus is parsed as zero minus the operand.
                    Integer zero = 0;
                    Expression left = this.internNode(new Literal(zero, 4));
                    Expression right = this.parsePrimary(tokens);
                    return this.internNode(new ArithmeticExpression(left, right, 3));
                }
            } else if (symbol.equals(StringFog.decrypt("", ""))) {
                Expression inner = this.parseConditional(tokens);
                // The group is built and interned before its closing token is checked, so it can
                // serve as context in the error message.
                Expression group = this.internNode(new GroupExpression(inner));
                String expected = StringFog.decrypt("", "");
                String hint = StringFog.decrypt("", "");
                this.expectToken(this.nextToken(tokens), expected, group, hint);
                return group;
            }
        } else if (symbol.equals(StringFog.decrypt("", ""))) {
            // The negated operand comes from parsePostfix, so negation covers a whole chain of
            // suffixes but no binary operator.
            Expression operand = this.parsePostfix(tokens);
            return this.internNode(new NotExpression(operand));
        }
        this.fail(StringFog.decrypt("", "") + token.text);
        throw null;
    }

    /**
     * Called after the member token has been consumed, and requires a name of type ufe76.b. If a
     * parameter-opening token follows, a ParameterParser list and one expected token come before
     * the arguments. A call-opening token leads straight to the arguments, with parameters left
     * null. Anything else is unread and gives a PropertyAccess.
     */
    public final Expression parseMemberAccess(Expression target, ArrayList<Token> tokens) {
        Token token = this.nextToken(tokens);
        ufe76 type = token.type;
        ufe76 identifierType = ufe76.b;
        ArrayList parameters = null;
        if (type != identifierType) {
            String message = StringFog.decrypt("", "") + token;
            throw new u144b(errorOffset, message, null);
        }
        String member = token.text;
        Token next = this.nextToken(tokens);
        String parameterOpen = StringFog.decrypt("", "");
        if (next.text.equals(parameterOpen)) {
            parameters = this.parseList(tokens, StringFog.decrypt("", ""), new ParameterParser(this));
            String expected = StringFog.decrypt("", "");
            String hint = StringFog.decrypt("", "");
            this.expectToken(this.nextToken(tokens), expected, parameters, hint);
        } else {
            String callOpen = StringFog.decrypt("", "");
            if (!next.text.equals(callOpen)) {
                this.index--;
                return this.internNode(new PropertyAccess(target, member));
            }
        }
        // The arguments are parsed with the same ParserLambda(this, 4) element parser used for
        // function calls and array literals.
        ArrayList arguments = this.parseList(tokens, StringFog.decrypt("", ""), new ParserLambda(this, 4));
        return this.internNode(new MethodCall(target, member, parameters, arguments));
    }

    /**
     * Always throws, so the throw statements that follow its calls are never reached. They only
     * let those methods end without returning a value.
     */
    public final void fail(String message) {
        throw new u144b(errorOffset, message, null);
    }

    /**
     * Consumes one token and checks it with no context object. The hint becomes the location part
     * of the message.
     */
    public final void expectTokenPair(ArrayList<Token> tokens, String expected, String hint) {
        expectToken(this.nextToken(tokens), expected, null, hint);
    }

    /**
     * The check is an exact, case-sensitive text comparison. On a mismatch, the message combines
     * the expected text, the found token text, the context and the hint.
     */
    public final void expectToken(Token token, String expected, Object context, String hint) {
        if (!token.text.equals(expected)) {
            StringBuilder builder = new StringBuilder();
            ArgumentReader.appendTo("", "", expected, builder);
            this.fail(buildErrorMessage(ArgumentReader.buildWith("", "", builder),
                    ArgumentReader.buildWith("", "",
                    new StringBuilder().append(StringFog.decrypt("", "")).append(token.text)), context, hint));
            throw null;
        }
    }

    static {
        // The result of this first decrypt call is discarded. The constants below are then
        // assigned before the two caches are created.
        StringFog.decrypt("", "");
        KW_FOR = StringFog.decrypt("", "");
        KW_ELSE = StringFog.decrypt("", "");
        KW_IF = StringFog.decrypt("", "");
        KW_IN = StringFog.decrypt("", "");
        KW_DEF = StringFog.decrypt("", "");
        KW_WHILE = StringFog.decrypt("", "");
        KW_RETURN = StringFog.decrypt("", "");
        KW_BLOCK = StringFog.decrypt("", "");
        KW_END = StringFog.decrypt("", "");
        KW_ASSIGN = StringFog.decrypt("", "");
        OP_CALL = StringFog.decrypt("", "");
        IDENT_TYPE = StringFog.decrypt("", "");
        KW_IMPORT = StringFog.decrypt("", "");
        nodeCache = new HashMap<>();
        statementCache = new HashMap<>();
    }
}
