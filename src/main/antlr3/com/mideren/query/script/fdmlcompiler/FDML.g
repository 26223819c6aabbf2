/*
 * FDML: the query script language of the telemetry query service.
 * A script is a list of blocks; a block is an optional time definition and data sources, then
 * its query statements. Keywords are case-insensitive. Names are identifiers or 'quoted' parts
 * joined by dots; "double-quoted" text is a string or a date.
 *
 *   BETWEEN "2009-01-01 17:17:00" AND "2009-02-02 17:17:00";
 *   FROM 'AB-001'.'TM' AS S;
 *   SELECT TOP 10 S.'P1', SIN(S.'P2') AS SP WHERE S.'P1' > 5 AND S.'P2' <= 3 OUTPUT DISPLAY;
 *   TIME WHERE S.'P1' > 5;
 *
 * The token numbers are fixed by FDMLVocab.tokens: the compiler and the calculation tools
 * switch on them.
 */
grammar FDML;

options {
	output = AST;
	ASTLabelType = CommonTree;
	tokenVocab = FDMLVocab;
}

@parser::header { package com.mideren.query.script.fdmlcompiler; }
@lexer::header { package com.mideren.query.script.fdmlcompiler; }

scriptprogram
	:	block* EOF -> ^(PROGRAM[$start, "PROGRAM"] block*)
	;

block
	:	(timeDefine | fromStatement)* queryList -> ^(BLOCK[$start, "BLOCK"] timeDefine* fromStatement* queryList)
	;

timeDefine
	:	BETWEEN^ STRING AND! STRING SEMI!
	;

fromStatement
	:	fromClause SEMI!
	;

fromClause
	:	FROM^ dataSource (COMMA! dataSource)*
	;

dataSource
	:	dataName (AS? ID)? -> ^(DATA_SOURCE[$start, "DATA_SOURCE"] dataName ID?)
	;

queryList
	:	(options {greedy=true;} : queryStatement SEMI)+ -> ^(QUERY_LIST[$start, "QUERY_LIST"] queryStatement+)
	;

queryStatement
	:	selectStatement
	|	timeQuery
	;

selectStatement
	:	SELECT (TOP INT)? selectItem (COMMA selectItem)* fromClause? whereClause? outputClause?
		-> ^(SELECT fromClause? INT? ^(SELECT_LIST[$start, "SELECT_LIST"] selectItem+) whereClause? outputClause?)
	;

timeQuery
	:	TIME^ whereClause
	;

whereClause
	:	WHERE^ expression
	;

outputClause
	:	OUTPUT^ (DISPLAY | FILE ID)
	;

selectItem
	:	(dataName DOT MUL) => dataName DOT MUL -> ^(SELECT_ALL[$start, "SELECT_ALL"] dataName)
	|	expression (AS? ID)? -> ^(SELECT_ITEM[$start, "SELECT_ITEM"] expression ID?)
	;

expression_only
	:	expression EOF!
	;

expression
	:	andExpression (OR^ andExpression)*
	;

andExpression
	:	relationalExpression (AND^ relationalExpression)*
	;

relationalExpression
	:	bitExpression ((EQ^ | NE^ | LT^ | LE^ | GT^ | GE^ | LIKE^) bitExpression | NOT^ LIKE! bitExpression)?
	;

bitExpression
	:	shiftExpression ((BITAND^ | BITOR^ | BITXOR^) shiftExpression)*
	;

shiftExpression
	:	additiveExpression ((SHL^ | SHR^) additiveExpression)*
	;

additiveExpression
	:	multiplicativeExpression ((PLUS^ | MINUS^) multiplicativeExpression)*
	;

multiplicativeExpression
	:	unaryExpression ((MUL^ | DIV^ | MOD^) unaryExpression)*
	;

unaryExpression
	:	MINUS^ unaryExpression
	|	primary
	;

primary
	:	INT
	|	FLOAT
	|	STRING
	|	LPAREN! expression RPAREN!
	|	(ID (DOT ID)* LPAREN) => functionCall
	|	dataName
	;

functionCall
	:	ID (DOT ID)* LPAREN (expression (COMMA expression)*)? RPAREN
		-> ^(FUNCTION[$start, "FUNCTION"] ID+ ^(PARAM_LIST[$LPAREN, "PARAM_LIST"] expression*))
	;

dataName
	:	namePart (DOT namePart)* -> ^(DATA_NAME[$start, "DATA_NAME"] namePart+)
	;

namePart
	:	ID
	|	QNAME
	;

// keywords
SELECT	:	S E L E C T ;
TOP	:	T O P ;
FROM	:	F R O M ;
WHERE	:	W H E R E ;
AND	:	A N D ;
OR	:	O R ;
NOT	:	N O T ;
LIKE	:	L I K E ;
AS	:	A S ;
BETWEEN	:	B E T W E E N ;
TIME	:	T I M E ;
OUTPUT	:	O U T P U T ;
DISPLAY	:	D I S P L A Y ;
FILE	:	F I L E ;

// operators and punctuation
PLUS	:	'+' ;
MINUS	:	'-' ;
MUL	:	'*' ;
DIV	:	'/' ;
MOD	:	'%' ;
BITAND	:	'&' ;
BITOR	:	'|' ;
BITXOR	:	'^' ;
SHL	:	'<<' ;
SHR	:	'>>' ;
EQ	:	'=' ;
NE	:	'!=' ;
LE	:	'<=' ;
GE	:	'>=' ;
LT	:	'<' ;
GT	:	'>' ;
SEMI	:	';' ;
COMMA	:	',' ;
DOT	:	'.' ;
LPAREN	:	'(' ;
RPAREN	:	')' ;

ID	:	LETTER (LETTER | DIGIT)* ;

INT	:	DIGIT+ ('.' DIGIT+ { $type = FLOAT; })? ;

// An unclosed quote is an INVALID token, which the parser reports.
STRING	:	'"' (~('"' | '\r' | '\n'))* ('"' | { $type = INVALID; }) ;

QNAME	:	'\'' (~('\'' | '\r' | '\n'))* ('\'' | { $type = INVALID; }) ;

WS	:	(' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; } ;

COMMENT	:	'--' (~('\r' | '\n'))* { $channel = HIDDEN; } ;

// Any other character: the parser reports it where it stands.
INVALID	:	. ;

fragment LETTER : 'a'..'z' | 'A'..'Z' | '_' | '\u4e00'..'\u9fa5' ;
fragment DIGIT : '0'..'9' ;

fragment A : 'a' | 'A' ;
fragment B : 'b' | 'B' ;
fragment C : 'c' | 'C' ;
fragment D : 'd' | 'D' ;
fragment E : 'e' | 'E' ;
fragment F : 'f' | 'F' ;
fragment H : 'h' | 'H' ;
fragment I : 'i' | 'I' ;
fragment K : 'k' | 'K' ;
fragment L : 'l' | 'L' ;
fragment M : 'm' | 'M' ;
fragment N : 'n' | 'N' ;
fragment O : 'o' | 'O' ;
fragment P : 'p' | 'P' ;
fragment R : 'r' | 'R' ;
fragment S : 's' | 'S' ;
fragment T : 't' | 'T' ;
fragment U : 'u' | 'U' ;
fragment W : 'w' | 'W' ;
fragment Y : 'y' | 'Y' ;
