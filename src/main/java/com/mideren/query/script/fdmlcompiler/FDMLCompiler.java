/*
 * Compiles FDML scripts and standalone expressions. ANTLR first turns the text into a tree.
 * Analyse then checks each block (FROM sources and aliases, the BETWEEN range and the query list)
 * against the register service and stores a type result per node in the current block. Generate
 * turns the kept blocks into statement objects in post-order, each listing the indices of the
 * statements that produce its inputs. Expression mode stops after analysis and only collects the
 * data names it references. The shared fields are reset at the start of each compile, so an
 * instance handles one source at a time.
 */
package com.mideren.query.script.fdmlcompiler;

import com.mideren.query.auth.AuthData;
import com.mideren.query.auth.IAuth;
import com.mideren.query.auth.User;
import com.mideren.query.common.FunctionInfo;
import com.mideren.query.common.IRegisterService;
import com.mideren.query.data.IStatementObj;
import com.mideren.query.data.OutputBean;
import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.DataResultObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.dataobj.ResultGroupObj;
import com.mideren.query.dataobj.StringObj;
import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.Device;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.engine.internal.IDeviceInternal;
import com.mideren.query.engine.register.IRegister;
import com.mideren.query.memory.run.IAreaObj;
import com.mideren.query.script.compiler.CompilerInfoUnit;
import com.mideren.query.script.compiler.CompilerInput;
import com.mideren.query.script.compiler.CompilerOutput;
import com.mideren.query.script.compiler.HeadPointer;
import com.mideren.query.script.compiler.ObjKey;
import com.mideren.query.statement.StatementObj;
import com.mideren.query.statement.Statement_Call;
import com.mideren.query.statement.Statement_DataFieldQuery;
import com.mideren.query.statement.Statement_DataFieldQueryByTimeRange;
import com.mideren.query.statement.Statement_DataGroup;
import com.mideren.query.statement.Statement_DataQuery;
import com.mideren.query.statement.Statement_DataQueryByTimeRange;
import com.mideren.query.statement.Statement_Expression;
import com.mideren.query.statement.Statement_Goto;
import com.mideren.query.statement.Statement_Halt;
import com.mideren.query.statement.Statement_If;
import com.mideren.query.statement.Statement_InsideTimeQuery;
import com.mideren.query.statement.Statement_Return;
import com.mideren.query.statement.Statement_TMDataQuery;
import com.mideren.query.statement.Statement_TMDataQueryByTimeRange;
import com.mideren.query.statement.Statement_TimeMerge;
import com.mideren.query.statement.Statement_TimeQuery;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.BaseTree;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * FDML 编译器。<br>
 * 代码编译过程：词法/语法分析，语义分析/组句代码生成，打包输出。<br>
 * 表达式编译过程：词法/语法分析，表达式语义分析，打包输出。<br>
 * 词法/语法分析：由 ANTLR 提供支持。<br>
 * 语义分析：
 * <p>
 * 遍历语法树，进行代码结构和内容的语义分析，将分析结果加入到前段代码单元缓冲区中。
 * </p>
 * 组句代码生成：
 * <p>
 * 从分析结果缓冲区遍历代码行，进行组句代码的生成，并将生成的代码组句设置地址（以便跳转）。
 * </p>
 * 打包输出：
 * <p>
 * FDML 语义分析结果输出到 Output 对象，在 Output 中包括：分析结果信息，执行代码（或表达式）等。
 * </p>
 */
public class FDMLCompiler {

	private static Log log = LogFactory.getLog(FDMLCompiler.class);

	/**
	 * Upper bound on the units in a resolved data name. A source alias that expands a name beyond
	 * four units makes both ReplaceDataSourceAlias variants reject it. It equals ENUM_OBJ_PROP,
	 * the deepest level AnalyseDataObj knows.
	 */
	private int MAX_OBJ_LEVEL = 4;

	/** 全局的语法分析器。 */
	private com.mideren.query.script.fdmlcompiler.MyFDMLParser GlobalParser;

	/** 数据对象级别定义：设备、类型、字段、属性 */
	public static final int ENUM_OBJ_DEVICE = 1;

	/**
	 * Each level constant equals a unit count in a dotted name, so DEV.TYPE.FIELD, with three
	 * units, is ENUM_OBJ_PARAM. getEngineQueryObj switches on the unit count, and AnalyseDataObj
	 * switches on the one-based position of each unit.
	 */
	public static final int ENUM_OBJ_DATA = 2;

	public static final int ENUM_OBJ_PARAM = 3;

	public static final int ENUM_OBJ_PROP = 4;

	/** 词法分析阶段错误 */
	public static final int ENUM_ERROR_SCAN = 1;

	/** 语法分析阶段错误 */
	public static final int ENUM_ERROR_PARSE = 2;

	/** 语义分析阶段错误，包括在语义分析中非法的数据计算操作 */
	public static final int ENUM_ERROR_ANALYSE = 3;

	/** 权限检查错误 */
	public static final int ENUM_ERROR_RIGHT = 4;

	/** 代码生成错误 */
	public static final int ENUM_ERROR_GENERATE = 5;

	/** 内部引擎指令生成模式 */
	private boolean InsideEngineMode = false;

	/** 权限检查服务对象。 */
	private IAuth GlobleAuthService;

	/** 内存代码区域。 */
	private IAreaObj GlobleAreaObj;

	/** 寄存器服务。 */
	private IRegister GlobleRegisterService;

	/**
	 * Function table keyed by upper-cased name and filled at construction: built-ins first, then
	 * register-service functions. An external function with a built-in's name therefore replaces
	 * it, because HashMap.put overwrites. Analysis and generation both upper-case a name before
	 * looking it up here.
	 */
	private HashMap<String, FunctionInfo> FunctionList;

	/**
	 * Operator typing rules. AnalyseExpressionType asks OperateCheck for the result type of an
	 * operator applied to two operand types, and a return of 0 means the combination is not
	 * allowed.
	 */
	private OperateManage GlobalOperateManage = new OperateManage();

	/**
	 * Holds the generated statements when no area object is present. Generate creates it for each
	 * code compile, and Reset releases it through freeTempObject.
	 */
	private ArrayList<StatementObj> GlobalStatementList;

	/**
	 * Time result produced by the current select statement's WHERE clause. Range queries for data
	 * objects read it instead of the block range. It is null when the statement has no WHERE.
	 */
	private TimeResult GlobleTimeQueryCondition;

	/**
	 * Index of the last statement emitted for the WHERE clause, which range queries add to their
	 * relation list. The value -1 marks a statement without WHERE.
	 */
	private int GlobleTimeQueryConditionIndex;

	/** 当前检查中的数据源 */
	private AnalyseResult_DataObj GlobalDataSourceObj;

	/** 当前分析的语句 */
	private AnalyseResult_Statement GlobalStatementAnalyseResult;

	/** 当前分析的代码块 */
	private AnalyseResult_Block GlobalBlockAnalyseResult;

	/** 存放分析过的代码块 */
	private ArrayList<AnalyseResult_Block> GlobalAnalyseResultList;

	/** 存放所有查询语句中的数据对象引用 */
	private ArrayList<QueryedEntryObj> GlobalEntryObjList;

	/** 当前代码块在 GlobalEntryObjList 中的起始位置 */
	private int GlobalBlockEntryIndex;

	/**
	 * Counter behind newStatementIndex when no area is used. Reset sets it to 0, so the first
	 * statement of a compile gets index 1, and GetLastStatementIndex reports 0 before any
	 * statement exists.
	 */
	private int GlobleStatementIndex;

	/**
	 * Counter behind newDataObjIndex for data objects built without an area. It is reset to 0 for
	 * each compile, so local addresses start at 1.
	 */
	private int GlobleDataObjIndex;

	/**
	 * Without input services, every name check passes and IDs are the names as written. Every
	 * query also gets the fixed engine name "Engine", and statements collect in
	 * GlobalStatementList.
	 */
	public FDMLCompiler() {
		super();
		GlobleAuthService = null;
		this.GlobleAreaObj = null;
		this.GlobleRegisterService = null;
		InitFunctionList();
	}

	/**
	 * Takes the rights service, memory area and register service from the input. The function
	 * table is built after the register service is set, so InitFunctionList can add the external
	 * functions.
	 */
	public FDMLCompiler(CompilerInput input) {
		super();
		this.GlobleAuthService = input.getAuthService();
		this.GlobleAreaObj = input.getAreaObj();
		// The register service is cast to IDeviceInternal here. Later code casts the same object
		// to IDeviceInternal for name lookups and to IRegisterService for the function list, so
		// the supplied service must implement both.
		this.GlobleRegisterService = (IDeviceInternal) input
				.getRegisterService();
		InitFunctionList();
	}

	/**
	 * 表达式语义分析。<br>
	 * 进行数据访问权限检查。
	 * 
	 * @param input
	 * @return
	 */
	public CompilerOutput ExpressionAnalyse(CompilerInput input) {
		CompilerOutput Output;

		// Compilation must come first because it fills GlobalEntryObjList, which RightCheck reads.
		// The rights check runs only after a successful compile, so a failed compile returns its
		// own messages and no rights messages.
		Output = ExpressionCompiler(input.getSourceCode());
		if (Output.getCheckflag()) {
			// 权限检查
			if (!RightCheck(input.getOperateUser())) {
				Output.setCheckflag(false);
			}
		}

		return Output;
	}

	/**
	 * 代码语义分析。<br>
	 * 进行数据访问权限检查。
	 * 
	 * @param input
	 * @return
	 */
	public CompilerOutput CodeAnalyse(CompilerInput input) {
		CompilerOutput Output;

		// Same order as ExpressionAnalyse. A successful code compile leaves the references of
		// every generated block in GlobalEntryObjList, and a denied reference turns the check flag
		// false on the output that was already built.
		Output = CodeCompiler(input.getSourceCode());
		if (Output.getCheckflag()) {
			// 权限检查
			if (!RightCheck(input.getOperateUser())) {
				Output.setCheckflag(false);
			}
		}

		return Output;
	}

	/**
	 * Runs analysis and reference collection for a parsed expression and wraps the result. Any
	 * message left by parsing skips analysis and gives a false flag.
	 */
	private CompilerOutput ReScanExpression(BaseTree ASTree) {
		CompilerOutput Output;

		// A fresh list is needed because Reset left it null, and AddQueryedEntryObj silently drops
		// entries while it is null.
		GlobalEntryObjList = new ArrayList<QueryedEntryObj>();

		if (GetErrorInfoCount() == 0) {
			DebugOutPut("ParseExpression", String.valueOf(true));

			// 语义分析后收集数据对象引用
			if (AnalyseExpression_Only(ASTree)) {
				// The output flag is the result of the reference walk, which runs only after
				// analysis has passed.
				Output = CreateOutputObject(GenerateExpressionQueryedEntry_Only(ASTree));
			} else {
				Output = CreateOutputObject(false);
			}
		} else {
			DebugOutPut("ParseExpression", String.valueOf(false));

			Output = CreateOutputObject(false);
		}

		return Output;
	}

	/**
	 * 表达式语法分析。
	 * 
	 * @param input
	 * @return 语法树
	 */
	private BaseTree ParseExpression(ANTLRStringStream input) {
		BaseTree ASTree;
		try {
			FDMLLexer localLexer = new FDMLLexer(input);
			CommonTokenStream tokens = new CommonTokenStream(localLexer);
			this.GlobalParser = new MyFDMLParser(tokens);
			ASTree = (BaseTree) this.GlobalParser.expression_only().getTree();
			return ASTree;
		} catch (Exception e) {
			AddInfo(ENUM_ERROR_PARSE, 1, 1, "表达式语法分析过程发生错误:" + e.toString());
		}

		return null;
	}

	/**
	 * 表达式语义分析。<br>
	 * 编译代码。
	 * 
	 * @param CodeText
	 * @return
	 */
	public CompilerOutput ExpressionCompiler(String CodeText) {

		BaseTree ASTree;
		ANTLRStringStream inputStream = new ANTLRStringStream(CodeText);
		// Reset must run before parsing. It drops the previous parser with its messages, the
		// counters and the entry list, and parsing then installs the new parser that AddInfo and
		// GetErrorInfoCount use.
		Reset();

		ASTree = ParseExpression(inputStream);

		return ReScanExpression(ASTree);
	}

	/**
	 * 代码语义分析。<br>
	 * 编译代码。
	 * 
	 * @param CodeText
	 * @return
	 */
	public CompilerOutput CodeCompiler(String CodeText) {
		BaseTree ASTree;
		ANTLRStringStream inputStream = new ANTLRStringStream(CodeText);
		// Same sequence as ExpressionCompiler, but the scriptprogram rule is used and ReScan runs
		// the full analyse-and-generate path.
		Reset();

		ASTree = Parse(inputStream);

		return ReScan(ASTree);
	}

	/**
	 * 代码语义分析。<br>
	 * 编译代码。
	 * 
	 * @param input
	 * @return
	 * @throws IOException
	 */
	public CompilerOutput CodeCompiler(InputStream input) throws IOException {
		BaseTree ASTree;
		ANTLRInputStream inputStream = new ANTLRInputStream(input);
		// The ANTLRInputStream constructor has already read the whole stream, so an IOException
		// from reading reaches the caller before Reset touches any compile state.
		Reset();

		ASTree = Parse(inputStream);

		return ReScan(ASTree);
	}

	/**
	 * Entries are dropped while the list is null, which is the state Reset leaves. Code compiles
	 * create the list in StatementBlockGenerate, and expression compiles create it in
	 * ReScanExpression.
	 */
	private void AddQueryedEntryObj(QueryedEntryObj AEntryObj) {
		if (GlobalEntryObjList != null) {
			GlobalEntryObjList.add(AEntryObj);
		}
	}

	/**
	 * Name comparison is case-insensitive and returns the first match of the current block, or
	 * null when nothing matches or the list is absent.
	 */
	private DataObj FindQueryedEntryObj(DataNameObj dataName) {
		DataObj ret = null;
		if (GlobalEntryObjList != null) {
			// The search starts at GlobalBlockEntryIndex, so only the current block's references
			// are searched. In expression mode that index stays 0 and the whole list is searched.
			for (int i = GlobalBlockEntryIndex; i < GlobalEntryObjList.size(); i++) {
				QueryedEntryObj AEntryObj = GlobalEntryObjList.get(i);
				if (AEntryObj.getObjName().getFullName()
						.compareToIgnoreCase(dataName.getFullName()) == 0) {
					ret = AEntryObj.getQueryedObjRef();
					break;
				}
			}

			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * Rebuilds the table from scratch. External functions load only when a register service is
	 * present, and because they are added last they replace built-ins with the same upper-cased
	 * name.
	 */
	private void InitFunctionList() {
		this.FunctionList = new HashMap<String, FunctionInfo>();

		this.InitBulitInFunction(); // 初始化内建函数
		if (this.GlobleRegisterService != null) {
			this.InitExternalFunction(); // 初始化外部函数
		}
	}

	/**
	 * Parameter and return codes follow GetTempDataObj and DataTypeCheck. Type 1 functions return
	 * a single result; aggregates are type 2 and return an int for COUNT and a float for MAX and
	 * MIN.
	 */
	private void InitBulitInFunction() {
		// 普通数学函数: SIN,COS,TAN,ASIN,ACOS,ATAN,ABS,POW,SQRT,CBRT,TODEGREES,TORADIANS,EXP,LOG,LOG10
		int[] ParamTypeList;
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("SIN", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("COS", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("TAN", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("ASIN", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("ACOS", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("ATAN", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("ABS", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		// POW declares an INT exponent, and DataTypeCheck accepts only an exact INT there. POW(X,
		// 2.5) therefore fails analysis, because the constant 2.5 is typed FLOAT, and so does an
		// exponent that is a data object typed as a single result.
		ParamTypeList = new int[2];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		ParamTypeList[1] = DataObj.ENUM_TYPE_INT;
		this.AddBulitInFunction("POW", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("SQRT", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("CBRT", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("TODEGREES", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("TORADIANS", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("EXP", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("LOG", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("LOG10", 1, DataObj.ENUM_TYPE_SINGLERESULT, ParamTypeList);

		// 聚合函数：COUNT，MAX，MIN
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		// A function call is exempt from the single-result rule in AnalyseCalcExpression, so a
		// select item such as COUNT(X) is accepted even though its type is INT.
		this.AddBulitInFunction("COUNT", 2, DataObj.ENUM_TYPE_INT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("MAX", 2, DataObj.ENUM_TYPE_FLOAT, ParamTypeList);
		ParamTypeList = new int[1];
		ParamTypeList[0] = DataObj.ENUM_TYPE_BASEOBJ;
		this.AddBulitInFunction("MIN", 2, DataObj.ENUM_TYPE_FLOAT, ParamTypeList);
	}

	/**
	 * Copies every function the register service reports into the table. The service is used
	 * through IRegisterService here, so the object passed to the constructor must implement that
	 * interface.
	 */
	private void InitExternalFunction() {
		for (FunctionInfo AFunInfo : ((IRegisterService) this.GlobleRegisterService)
				.GetRegisterFunctionList()) {
			this.AddExternalFunction(AFunInfo);
		}
	}

	/**
	 * Registers a built-in under its upper-cased name. It is marked built-in, gets engine name
	 * FDML and gets the BulitInFunction class name as its execution model.
	 */
	private void AddBulitInFunction(String Name, int funType, int returnType,
			int[] ParamTypeList) {
		FunctionInfo TempUnit = new FunctionInfo();
		TempUnit.setIsBuiltIn(true);
		TempUnit.setEngineName("FDML");
		TempUnit.setFunName(Name.toUpperCase());
		TempUnit.setFunType(funType);
		TempUnit.setReturnType(returnType);
		TempUnit.setExecModel("com.mideren.query.script.fdmlcompiler.BulitInFunction");
		TempUnit.setParamTypeList(ParamTypeList);
		this.FunctionList.put(Name.toUpperCase(), TempUnit);

	}

	/**
	 * The register's own FunctionInfo object is marked non-built-in and stored under its
	 * upper-cased name, so the table and the register share the same object.
	 */
	private void AddExternalFunction(FunctionInfo AFunInfo) {
		AFunInfo.setIsBuiltIn(false);

		this.FunctionList.put(AFunInfo.getFunName().toUpperCase(), AFunInfo);

	}

	/**
	 * Messages go into the current parser's InfoList, which is the list returned in the output.
	 * GlobalParser must already be set, and Parse and ParseExpression set it before parsing
	 * starts.
	 */
	private void AddInfo(int type, int line, int row, String text) {
		CompilerInfoUnit x = new CompilerInfoUnit();
		x.setType(type);
		x.setLine(line);
		x.setRow(row);
		x.setText(text);
		this.GlobalParser.InfoList.add(x);

		if (log.isDebugEnabled()) {
			log.debug(text);
		}
	}

	/**
	 * Returns the per-compile state to its start: the counters go to 0, the entry list and block
	 * start are cleared, and all analysis, generation and parser objects are released. The
	 * function table, operator rules, services and InsideEngineMode are kept, so the instance can
	 * compile again.
	 */
	private void Reset() {
		this.GlobleTimeQueryConditionIndex = 0;
		this.GlobleStatementIndex = 0;
		this.GlobleDataObjIndex = 0;
		this.GlobalEntryObjList = null;
		this.GlobalBlockEntryIndex = 0;
		this.freeTempObject();
	}

	/**
	 * 清除 FDML 编译器中的所有临时对象
	 */
	public void Clear() {
		// Unlike Reset, this also releases the function table and operator rules, which analysis
		// reads. Call it only when the instance will not compile again.
		if (this.GlobalOperateManage != null) {
			this.GlobalOperateManage.clear();
			this.GlobalOperateManage = null;
		}
		if (this.FunctionList != null) {
			this.FunctionList.clear();
			this.FunctionList = null;
		}

		this.freeTempObject();
	}

	/**
	 * Calls clear on each held object, and on every element of the lists, before dropping the
	 * reference. The null checks let it run on a fresh instance or twice in a row.
	 */
	private void freeTempObject() {
		if (this.GlobalParser != null) {
			this.GlobalParser.clear();
			this.GlobalParser = null;
		}
		if (this.GlobalDataSourceObj != null) {
			this.GlobalDataSourceObj.clear();
			this.GlobalDataSourceObj = null;
		}
		if (this.GlobalStatementAnalyseResult != null) {
			this.GlobalStatementAnalyseResult.clear();
			this.GlobalStatementAnalyseResult = null;
		}
		if (this.GlobalBlockAnalyseResult != null) {
			this.GlobalBlockAnalyseResult.clear();
			this.GlobalBlockAnalyseResult = null;
		}
		if (this.GlobalAnalyseResultList != null) {
			int i;
			for (i = 0; i < this.GlobalAnalyseResultList.size(); i++) {
				this.GlobalAnalyseResultList.get(i).clear();
			}
			this.GlobalAnalyseResultList.clear();
			this.GlobalAnalyseResultList = null;
		}
		if (this.GlobalEntryObjList != null) {
			int i;
			for (i = 0; i < this.GlobalEntryObjList.size(); i++) {
				this.GlobalEntryObjList.get(i).clear();
			}
			this.GlobalEntryObjList.clear();
			this.GlobalEntryObjList = null;
		}
		if (this.GlobalStatementList != null) {
			int i;
			for (i = 0; i < this.GlobalStatementList.size(); i++) {
				this.GlobalStatementList.get(i).clear();
			}
			this.GlobalStatementList.clear();
			this.GlobalStatementList = null;
		}
		if (this.GlobleTimeQueryCondition != null) {
			this.GlobleTimeQueryCondition.clear();
			this.GlobleTimeQueryCondition = null;
		}
	}

	/**
	 * Checks the collected references in order, but && short-circuits. Once one reference is
	 * denied, later ones are neither checked nor reported, so the messages name only the first
	 * denial.
	 */
	private boolean RightCheck(User operateUser) {
		boolean ret = true;
		int i;

		for (i = 0; i < GlobalEntryObjList.size(); i++) {
			DataNameObj AObjName = GlobalEntryObjList.get(i).getObjName();
			ret = ret && EntryObjRightCheck(operateUser, AObjName);
		}

		return ret;
	}

	/**
	 * Builds the rights query from the first three units of the resolved name, used as the device,
	 * data type and parameter codes, so every collected reference needs at least three units. A
	 * denial adds a rights message at the name's source position.
	 */
	private boolean EntryObjRightCheck(User operateUser,
			DataNameObj dataNameObj) {
		boolean ret;
		AuthData TempObj = new AuthData();
		TempObj.setDeviceCode(dataNameObj.getUnitList().get(0));
		TempObj.setDataTypeCode(dataNameObj.getUnitList().get(1));
		TempObj.setParameterCode(dataNameObj.getUnitList().get(2));
		ret = this.GlobleAuthService.checkAuth(operateUser, TempObj);
		if (!ret) {
			AddInfo(ENUM_ERROR_RIGHT, dataNameObj.getRow(), dataNameObj.getCol(), "用户["
					+ operateUser.getUserId() + "]没有使用数据["
					+ dataNameObj.getFullName() + "]的权限");
		}
		return ret;
	}

	/**
	 * Any message from parsing skips analysis, and a failed analysis skips generation. Only a full
	 * analysis and generation success gives a true flag.
	 */
	private CompilerOutput ReScan(BaseTree ASTree) {
		CompilerOutput Output = new CompilerOutput();

		if (GetErrorInfoCount() == 0) {
			DebugOutPut("Parse", String.valueOf(true));

			if (Analyse(ASTree)) {
				// 生成组句代码
				if (Generate(ASTree)) {
					Output = CreateOutputObject(true);
				} else {
					Output = CreateOutputObject(false);
				}
			} else {
				Output = CreateOutputObject(false);
			}
		} else {
			DebugOutPut("Parse", String.valueOf(false));

			Output = CreateOutputObject(false);
		}

		return Output;
	}

	/**
	 * Attaches the shared info list, or null when it is empty, so a caller must handle a null list
	 * on success.
	 */
	private CompilerOutput CreateOutputObject(boolean flag) {
		CompilerOutput ret;
		ret = new CompilerOutput();
		ret.setCheckflag(flag);
		ret.setInfoList(GetInfoList());
		return ret;
	}

	/**
	 * Counts every recorded message whatever its type, so any entry makes ReScan and
	 * ReScanExpression treat the parse as failed.
	 */
	private int GetErrorInfoCount() {
		return this.GlobalParser.InfoList.size();
	}

	/**
	 * Generates each analysed block in order into one statement sequence. The && stops generation
	 * after the first failing block, so later blocks get no statements or head pointers.
	 */
	private boolean Generate(BaseTree ASTree) {
		boolean ret = true;
		
		// The local list is created even in area mode, where AddStatement sends statements to the
		// area instead.
		this.GlobalStatementList = new ArrayList<StatementObj>();

		// 遍历分析缓冲区，生成最终的语句块
		for (int i = 0; i < GlobalAnalyseResultList.size(); i++) {
			// The current block must be set because GetExpResultType reads the types stored for
			// this block during analysis.
			this.GlobalBlockAnalyseResult = GlobalAnalyseResultList.get(i);
			ret = ret && this.StatementBlockGenerate(GlobalBlockAnalyseResult);
		}

		DebugOutPut("Generate", String.valueOf(ret));
		return ret;
	}

	/**
	 * Emits one block: its queries in source order, then a HALT relating to the last statement,
	 * then a head pointer from the block's first statement to the HALT. For example, with 5
	 * statements before it and 4 produced by the block, the block uses 6 to 9, HALT takes 10 and
	 * the head pointer runs from 6 to 10. Any exception becomes a generation message at the
	 * failing query's line and a false result.
	 */
	private boolean StatementBlockGenerate(AnalyseResult_Block ABlock) {
		boolean ret = false;
		int tempIndex1, tempIndex2;
		AnalyseResult_Statement childStatement = null;

		try {
			// 语句块生成
			this.GlobalBlockAnalyseResult = ABlock;
			// References of all blocks are kept for the rights check, but a data object reused
			// within one block maps to one query result, never across blocks.
			if (this.GlobalEntryObjList == null) {
				this.GlobalEntryObjList = new ArrayList<QueryedEntryObj>();
			}
			// Marks where this block's references begin. For example, if earlier blocks left 3
			// entries, lookups for this block start at index 3.
			this.GlobalBlockEntryIndex = this.GlobalEntryObjList.size();
			// Plus one because the counter holds the last index already used, so the next
			// statement created gets this number.
			tempIndex1 = this.GetLastStatementIndex() + 1;

			TimeArea CommonTime;
			// Without a BETWEEN statement, CommonTime stays null and is passed on as it is.
			// Otherwise it carries the block's begin and end dates.
			if (ABlock.getBeginDate() == null) {
				CommonTime = null;
			} else {
				CommonTime = new TimeArea();
				CommonTime.setBeginTime(ABlock.getBeginDate());
				CommonTime.setEndTime(ABlock.getEndDate());
			}

			for (int i = 0; i < ABlock.getSelectStatementList().size(); i++) {
				// 生成 Select 语句
				childStatement = ABlock.getSelectStatementList().get(i);
				if (childStatement.getType() == AnalyseResult_Statement.ENUM_STAT_SELECT) {
					this.GenerateSelectStatement(
							(AnalyseResult_SelectStatement) childStatement,
							CommonTime);
				} else if (childStatement
						.getType() == AnalyseResult_Statement.ENUM_STAT_QUERYTIME) {
					// 生成 QueryTime 语句
					if (this.InsideEngineMode) {
						// In inside-engine mode, a time query whose condition objects all belong
						// to one engine is compiled into a single engine-side query. Objects from
						// mixed engines, or a missing register service, fall back to the
						// statement-by-statement form.
						String EngineName = this
								.SameEngine(((AnalyseResult_QueryTimeStatement) childStatement)
										.getConditionEntryObjList());
						if (EngineName != null) {
							GenerateInsideQueryTimeStatement(
									(AnalyseResult_QueryTimeStatement) childStatement,
									ABlock.getBeginDate(), ABlock.getEndDate(),
									EngineName);
						} else {
							this.GenerateQueryTimeStatement(
									(AnalyseResult_QueryTimeStatement) childStatement,
									CommonTime);
						}
					} else {
						this.GenerateQueryTimeStatement(
								(AnalyseResult_QueryTimeStatement) childStatement,
								CommonTime);
					}
				}
			}

			// 生成 HALT 语句
			tempIndex2 = this.GetLastStatementIndex();
			// The last index is read before the HALT is created, because creating a statement
			// advances the counter in local mode.
			Statement_Halt HaltStatement = this.CreateHaltStatement();
			HaltStatement.AddRelationStatement(tempIndex2);
			this.AddStatement(HaltStatement, null);

			// Read again after adding the HALT, so the head pointer's end includes it.
			tempIndex2 = this.GetLastStatementIndex();
			HeadPointer AHeadPointer = new HeadPointer();
			AHeadPointer.setFirstPointer(tempIndex1);
			AHeadPointer.setLastPointer(tempIndex2);
			this.AddHeadPointer(AHeadPointer);

			ret = true;

		} catch (Exception e) {
			// When the failure happens before any query has been taken, no message is recorded and
			// only the false result reports it.
			if (childStatement != null) {
				AddInfo(ENUM_ERROR_GENERATE, childStatement.getLine(), 1, "查询语句代码生成过程发生错误:"
						+ e.toString());
			}
			ret = false;
		}

		return ret;
	}

	/**
	 * Returns the engine name of the first condition object when every other object's engine name
	 * matches it, ignoring case. It returns null otherwise, and also without a register service.
	 * The list must hold at least one name.
	 */
	private String SameEngine(ArrayList<DataNameObj> EntryObjList) {
		int i;
		String ret = null;
		Device QueryObj;

		if (this.GlobleRegisterService != null) {
			QueryObj = this.getEngineQueryObj(EntryObjList.get(0));
			ret = QueryObj.getEngineName();
			for (i = 1; i < EntryObjList.size(); i++) {
				QueryObj = this.getEngineQueryObj(EntryObjList.get(i));
				if (QueryObj.getEngineName().compareToIgnoreCase(ret) != 0) {
					ret = null;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Resolves a name to its registered object by unit count: one unit is a device and two units
	 * are a data type. Three units are a field, or for data type TM a parameter looked up by
	 * device and field only. Other counts, and a missing register service, give null.
	 */
	private Device getEngineQueryObj(DataNameObj dataName) {
		Device ret = null;
		if (this.GlobleRegisterService != null) {
			String DeviceName = "", DataType = "", FiledName = "";
			switch (dataName.getUnitList().size()) {
			case ENUM_OBJ_DEVICE:
				DeviceName = dataName.getUnitList().get(0);
				ret = ((IDeviceInternal) this.GlobleRegisterService)
						.getDevice(DeviceName);
				break;
			case ENUM_OBJ_DATA:
				DeviceName = dataName.getUnitList().get(0);
				DataType = dataName.getUnitList().get(1);
				ret = ((IDeviceInternal) this.GlobleRegisterService)
						.getDataType(DeviceName, DataType);
				break;
			case ENUM_OBJ_PARAM:
				DeviceName = dataName.getUnitList().get(0);
				DataType = dataName.getUnitList().get(1);
				FiledName = dataName.getUnitList().get(2);
				if (DataType.compareToIgnoreCase("TM") == 0) {
					ret = ((IDeviceInternal) this.GlobleRegisterService)
							.getParameter(DeviceName, FiledName);
				} else {
					ret = ((IDeviceInternal) this.GlobleRegisterService)
							.getCommonField(DeviceName, DataType, FiledName);
				}
				break;
			default:
				ret = null;
				break;
			}
		}
		return ret;
	}

	/**
	 * Engine-side form of a time query. The condition tree becomes one QueryContidion, passed with
	 * the block's raw begin and end dates and the engine name. The resulting time result is then
	 * grouped and returned as in the normal form. Each of the three statements relates to the one
	 * created just before it.
	 */
	private void GenerateInsideQueryTimeStatement(
			AnalyseResult_QueryTimeStatement AStatement, Date beginDate,
			Date endDate, String engineName) {
		BaseTree ConditionTree;
		QueryContidion InsideQueryContidion;
		TimeResult ATimeResultObj;
		Statement_InsideTimeQuery InsideTimeQueryStatement;
		ResultGroupObj ResultObj;
		Statement_DataGroup DataGroupStatement;
		Statement_Return ResultStatement;
		int tempIndex;

		ConditionTree = AStatement.getConditionExpression();
		// 生成特殊的查询条件对象
		InsideQueryContidion = this.GenerateQueryCondition(ConditionTree);

		ATimeResultObj = (TimeResult) GetTempDataObj(DataObj.ENUM_TYPE_TIMERESULT);

		InsideTimeQueryStatement = this.CreateInsideTimeQueryStatement();
		InsideTimeQueryStatement.setEngineName(engineName);
		InsideTimeQueryStatement.setBeginDate(beginDate);
		InsideTimeQueryStatement.setEndDate(endDate);
		InsideTimeQueryStatement.setCondition(InsideQueryContidion);
		InsideTimeQueryStatement.setResult(ATimeResultObj);
		this.AddStatement(InsideTimeQueryStatement, null);

		ResultObj = (ResultGroupObj) GetTempDataObj(DataObj.ENUM_TYPE_RESULTGROUP);
		tempIndex = this.GetLastStatementIndex();

		DataGroupStatement = this.CreateDataGroupStatement();
		DataGroupStatement.setData(ATimeResultObj);
		DataGroupStatement.setResultGroup(ResultObj);
		DataGroupStatement.AddRelationStatement(tempIndex);
		this.AddStatement(DataGroupStatement, null);

		tempIndex = this.GetLastStatementIndex();

		ResultStatement = this.CreateResultStatement();
		ResultStatement.setResult(ResultObj);
		ResultStatement.AddRelationStatement(tempIndex);
		// The result group is numbered by the source line of the time query.
		ResultObj.setResultNumber(AStatement.getLine());

		OutputBean output = new OutputBean();
		ResultObj.setOutputFlag(output);

		this.AddStatement(ResultStatement, null);
	}

	/**
	 * 生成 Query Time 语句
	 * 
	 * @param AStatement
	 * @param commonTime
	 */
	private void GenerateQueryTimeStatement(
			AnalyseResult_QueryTimeStatement AStatement, TimeArea commonTime) {

		// Normal form of a time query. The condition is compiled into linked statements that end
		// in a time result, a group statement adds that result to a new result group, and a return
		// statement emits the group numbered by the source line. The group relates to the
		// condition's last statement, and the return relates to the group.
		BaseTree ConditionTree;
		TimeResult ATimeResultObj, commonTimeResult;
		ResultGroupObj ResultObj;
		Statement_DataGroup DataGroupStatement;
		Statement_Return ResultStatement;
		int tempIndex;

		// 处理公共时间区间
		commonTimeResult = CreateNewTimeResultObj();
		commonTimeResult.addTimeArea(commonTime);

		ConditionTree = AStatement.getConditionExpression();
		// A null StatementList sends every condition statement to the destination that
		// AddStatement chooses.
		ATimeResultObj = this.GenerateConditionExpression(commonTime,
				ConditionTree, null);

		ResultObj = CreateNewDataGroupObj();
		tempIndex = this.GetLastStatementIndex();

		DataGroupStatement = this.CreateDataGroupStatement();
		DataGroupStatement.setData(ATimeResultObj);
		DataGroupStatement.setResultGroup(ResultObj);
		DataGroupStatement.AddRelationStatement(tempIndex);
		this.AddStatement(DataGroupStatement, null);

		tempIndex = this.GetLastStatementIndex();

		ResultStatement = this.CreateResultStatement();
		ResultStatement.setResult(ResultObj);
		ResultStatement.AddRelationStatement(tempIndex);
		ResultObj.setResultNumber(AStatement.getLine());

		OutputBean output = new OutputBean();
		ResultObj.setOutputFlag(output);

		this.AddStatement(ResultStatement, null);
	}

	private void AddHeadPointer(HeadPointer aHeadPointer) {
		if (this.GlobleAreaObj != null) {
			this.GlobleAreaObj.addHeadPointer(aHeadPointer.getFirstPointer(),
					aHeadPointer.getLastPointer());
		}
		this.DebugOutPut(
				"AddHeadPointer",
				String.valueOf(aHeadPointer.getFirstPointer()) + " to "
						+ String.valueOf(aHeadPointer.getLastPointer()));

	}

	private void DebugOutPut(String FunName, String OutputMsg) {
		System.out.println(FunName + ":\t" + OutputMsg);

		if (log.isDebugEnabled()) {
			log.debug(FunName + ":\t" + OutputMsg);
		}
	}

	private void GenerateDataTable(DataObj dataObj) {
		if (this.GlobleAreaObj != null) {
			this.GlobleAreaObj.addData(dataObj);
		}
	}

	private String GetDataObjAddress(DataObj dataObj) {
		if (this.GlobleAreaObj != null) {
			return dataObj.getAddress();
		} else {
			return dataObj.getName();
		}
	}

	/**
	 * 语句对象:数据查询。
	 * 
	 * @param AStatement
	 * @param commonTime
	 */
	private void GenerateSelectStatement(AnalyseResult_SelectStatement AStatement,
			TimeArea commonTime) {
		// Compiles one select. The WHERE condition goes first, so its time result and last index
		// sit in the shared fields that every unit's range queries read. Each unit is then
		// computed and added to one result group by its own group statement. A return statement
		// last relates to all the group statements; for two units producing groups G1 and G2, the
		// return lists [G1, G2].
		BaseTree WhereTree;
		ResultGroupObj ResultObj;
		DataObj SelectObj;
		Statement_DataGroup DataGroupStatement;
		Statement_Return ResultStatement;
		int tempIndex;
		ArrayList<Integer> relationStatement = new ArrayList<Integer>();

		// Where 子句
		this.GlobleTimeQueryConditionIndex = -1;
		WhereTree = AStatement.getWhereExpression();
		// Both fields are set for every statement, including the null and -1 branch, so a previous
		// statement's WHERE never reaches this one.
		if (WhereTree != null) {
			this.GlobleTimeQueryCondition = this.GenerateConditionExpression(
					commonTime, WhereTree, null);
			// Read right after the condition is compiled, so it is the index of the statement
			// holding the final time result.
			this.GlobleTimeQueryConditionIndex = this.GetLastStatementIndex();
		} else {
			this.GlobleTimeQueryConditionIndex = -1;
			this.GlobleTimeQueryCondition = null;
		}

		ResultObj = CreateNewDataGroupObj();

		// The output type and file path from the OUTPUT clause are carried by the result group.
		OutputBean outputBean = new OutputBean();
		outputBean.setOutputFlag(AStatement.getOutputTypeStr());
		outputBean.setFileExt(AStatement.getFilePath());
		ResultObj.setOutputFlag(outputBean);

		// 处理 Select 子句
		for (int i = 0; i < AStatement.getQueryedUnitList().size(); i++) {
			SelectObj = this.GenerateSelectUnit(commonTime, AStatement
					.getQueryedUnitList().get(i), AStatement.getTopCount());

			// 输出 SelectObj 使用列表进行设置
			SelectObj.setResult(true);
			// The column name is the unit's alias: either the upper-cased AS name or the
			// upper-cased rebuilt source text from AnalyseSelectObject.
			SelectObj.setColumnName(AStatement.getQueryedUnitList().get(i)
					.getAlias());
			// Read before the group statement is created, so the group relates to the last
			// statement that computes the unit.
			tempIndex = this.GetLastStatementIndex();

			DataGroupStatement = this.CreateDataGroupStatement();
			DataGroupStatement.setData(SelectObj);
			DataGroupStatement.setResultGroup(ResultObj);
			DataGroupStatement.AddRelationStatement(tempIndex);
			this.AddStatement(DataGroupStatement, null);

			tempIndex = this.GetLastStatementIndex();
			relationStatement.add(tempIndex);
		}

		ResultStatement = this.CreateResultStatement();
		ResultStatement.setResult(ResultObj);
		ResultStatement.setTopCount(AStatement.getTopCount());
		ResultStatement.setRelationStatement(relationStatement);
		ResultObj.setResultNumber(AStatement.getLine());

		this.AddStatement(ResultStatement, null);
	}

	/**
	 * 时间合并语句
	 * 
	 * @param TimeCondition1
	 * @param TimeCondition2
	 * @param Op
	 * @return
	 */
	private TimeResult TimeMerge(TimeResult TimeCondition1,
			TimeResult TimeCondition2, ObjKey Op) {
		// Emits a merge of two time results under the given operator into a new time result. The
		// merge relates only to the statement emitted last before it, and the new time result is
		// returned.
		int tempIndex;
		TimeResult ConditionResult;
		Statement_TimeMerge TimeMergeStatement;

		tempIndex = this.GetLastStatementIndex();

		TimeMergeStatement = CreateTimeMergeStatement(Op.getName());
		TimeMergeStatement.setOperator(Op);
		TimeMergeStatement.setTime1(TimeCondition1);
		TimeMergeStatement.setTime2(TimeCondition2);
		ConditionResult = (TimeResult) GetTempDataObj(DataObj.ENUM_TYPE_TIMERESULT);
		TimeMergeStatement.setResult(ConditionResult);
		TimeMergeStatement.AddRelationStatement(tempIndex);
		this.AddStatement(TimeMergeStatement, null);

		return ConditionResult;
	}

	/**
	 * A select item is computed and a select-all covers a data type; anything else yields null.
	 */
	private DataObj GenerateSelectUnit(TimeArea commonTime,
			QueryedUnit queryedUnit, int TopCount) {
		BaseTree SelectNode = queryedUnit.getCodeNode();

		int StatementType = SelectNode.getType();
		DataObj ret;
		BaseTree ExpTree;

		switch (StatementType) {
		case FDMLParser.SELECT_ITEM:
			// Select 计算表达式
			ExpTree = (BaseTree) SelectNode.getChild(0);
			// Select items are compiled with TimeRangeFlag true, so each data object inside
			// follows the WHERE time result, or the block range when there is no WHERE.
			ret = this.GenerateExpression(commonTime, ExpTree, true, null);
			break;
		case FDMLParser.SELECT_ALL:
			ExpTree = (BaseTree) SelectNode.getChild(0);
			ret = this.GenerateSelectAll(commonTime, ExpTree, true);
			break;
		default:
			ret = null;
			break;
		}
		return ret;
	}

	/**
	 * 特殊的表达式结构
	 * 
	 * @param ExpressionTree
	 * @return
	 */
	private QueryContidion GenerateQueryCondition(BaseTree ExpressionTree) {
		// Builds a QueryContidion tree that mirrors the expression instead of emitting statements.
		// Constants keep their token text, data names keep their alias-resolved units, and a
		// function keeps only a function marker without its arguments. An operator keeps its level
		// and upper-cased name and gets two converted children. An identifier gives null.
		BaseTree Node_ExpLeft, Node_ExpRight;
		int ExpType, OperatorID;
		QueryContidion ret;
		String OperatorName;

		ExpType = ExpressionTree.getType();
		if (this.IsConstValue(ExpType)) {
			ret = new QueryContidion();
			if (ExpType == FDMLParser.STRING) {
				ret.setDataType(QueryContidion.ENUM_TYPE_STRING);
			} else if (ExpType == FDMLParser.RPAREN) {
				ret.setDataType(QueryContidion.ENUM_TYPE_IDSTRING);
			} else {
				ret.setDataType(QueryContidion.ENUM_TYPE_COMMON);
			}
			// The token text is kept as written, so a string constant keeps its quotes here,
			// unlike in CreateNewConstObj.
			ret.addToUnitContext(ExpressionTree.getText());
			return ret;
		} else if (ExpType == FDMLParser.ID) {
			ret = null;
			return ret;
		} else if (ExpType == FDMLParser.DATA_NAME) {
			DataNameObj DataName = this
					.CreateDataNameObjByNode(ExpressionTree);
			this.ReplaceDataSourceAlias(DataName);

			ret = new QueryContidion();
			ret.setDataType(QueryContidion.ENUM_TYPE_DATAOBJ);
			ret.addToUnitContext(DataName.getUnitList());
			return ret;
		} else if (ExpType == FDMLParser.FUNCTION) {
			ret = new QueryContidion();
			ret.setDataType(QueryContidion.ENUM_TYPE_FUNCTION);
			return ret;
		} else {
			OperatorID = ExpressionTree.getType();
			OperatorName = ExpressionTree.getText().toUpperCase();

			int OperateLevel = this.getOperateLevel(OperatorID);

			ret = new QueryContidion(OperateLevel, OperatorName);

			Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
			Node_ExpRight = (BaseTree) ExpressionTree.getChild(1);
			QueryContidion temp1 = this
					.GenerateQueryCondition(Node_ExpLeft);
			QueryContidion temp2 = this
					.GenerateQueryCondition(Node_ExpRight);

			ret.setData1(temp1);
			ret.setData2(temp2);

			return ret;
		}
	}

	/**
	 * 获取运算符的运行优先级别。<br>
	 * 分为三级：0，逻辑及关系运算；1，加减运算；2，其他。
	 * 
	 * @param type
	 * @return
	 */
	private int getOperateLevel(int type) {
		// LIKE and NOT, which IsRelationalOperator accepts, are not listed here and so fall into
		// the last level.
		if ((type == FDMLParser.AND) || (type == FDMLParser.OR) || (type == FDMLParser.LT)
				|| (type == FDMLParser.GT) || (type == FDMLParser.EQ) || (type == FDMLParser.LE)
				|| (type == FDMLParser.GE) || (type == FDMLParser.NE)) {
			return QueryContidion.ENUM_TYPE_LOGIC;
		} else if ((type == FDMLParser.PLUS) || (type == FDMLParser.MINUS)) {
			return QueryContidion.ENUM_TYPE_ADD;
		} else {
			return QueryContidion.ENUM_TYPE_MUL;
		}
	}

	/**
	 * 查询条件表达式。
	 * 
	 * @param commonTime
	 * @param ExpressionTree
	 * @param StatementList
	 *            为空时，表示直接加入到全局语句列表中
	 * @return
	 */
	private TimeResult GenerateConditionExpression(TimeArea commonTime,
			BaseTree ExpressionTree, ArrayList<StatementObj> StatementList) {
		// Compiles a WHERE or time condition in post-order, and a node with fewer than two
		// children gives null. AND and OR merge the time results of both sides. Any other operator
		// compiles both sides as plain expressions and applies the operator in an expression
		// statement. Both kinds relate to the last statement of each side and take their result
		// object from the type stored for this node by analysis.
		BaseTree Node_ExpLeft, Node_ExpRight;
		int OperatorID;
		int count;
		String OperatorName;
		TimeResult ret;

		count = ExpressionTree.getChildCount();
		if (count == 0) {
			ret = null;
			return ret;
		} else if (count == 1) {
			ret = null;
			return ret;
		} else {
			OperatorID = ExpressionTree.getType();
			OperatorName = ExpressionTree.getText().toUpperCase();

			if (this.IsLogicOperator(OperatorID)) {
				Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
				Node_ExpRight = (BaseTree) ExpressionTree.getChild(1);
				int tempIndex1, tempIndex2;
				TimeResult temp1 = this.GenerateConditionExpression(
						commonTime, Node_ExpLeft, StatementList);
				tempIndex1 = this.GetLastStatementIndex();
				TimeResult temp2 = this.GenerateConditionExpression(
						commonTime, Node_ExpRight, StatementList);
				tempIndex2 = this.GetLastStatementIndex();

				Statement_TimeMerge TimeMergeStatement;
				TimeResult ConditionResult;

				TimeMergeStatement = CreateTimeMergeStatement(OperatorName);
				TimeMergeStatement.setOperator(new ObjKey(OperatorID,
						OperatorName));
				TimeMergeStatement.setTime1(temp1);
				TimeMergeStatement.setTime2(temp2);
				// The cast holds only when the stored type is ENUM_TYPE_TIMERESULT, the one type
				// for which GetTempDataObj returns a TimeResult.
				ConditionResult = (TimeResult) GetTempDataObj(this
						.GetExpResultType(ExpressionTree));
				TimeMergeStatement.setResult(ConditionResult);
				TimeMergeStatement.AddRelationStatement(tempIndex1);
				TimeMergeStatement.AddRelationStatement(tempIndex2);

				this.AddStatement(TimeMergeStatement, StatementList);

				ret = ConditionResult;
				return ret;
			} else { // 非 Logic Operator ，需要进行下层生成
				Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
				Node_ExpRight = (BaseTree) ExpressionTree.getChild(1);
				int tempIndex1, tempIndex2;
				// TimeRangeFlag is false, so operands inside a condition query the fixed block
				// range rather than a WHERE time result.
				DataObj temp1 = this.GenerateExpression(commonTime,
						Node_ExpLeft, false, StatementList);
				tempIndex1 = this.GetLastStatementIndex();
				DataObj temp2 = this.GenerateExpression(commonTime,
						Node_ExpRight, false, StatementList);
				tempIndex2 = this.GetLastStatementIndex();

				Statement_Expression ExpressionStatement;
				TimeResult ExpResult;

				ExpressionStatement = CreateExpressionStatement(OperatorName);
				ExpressionStatement.setOperator(new ObjKey(OperatorID,
						OperatorName));
				ExpressionStatement.setData1(temp1);
				ExpressionStatement.setData2(temp2);
				ExpResult = (TimeResult) GetTempDataObj(this
						.GetExpResultType(ExpressionTree));
				ExpressionStatement.setResult(ExpResult);
				ExpressionStatement.AddRelationStatement(tempIndex1);
				ExpressionStatement.AddRelationStatement(tempIndex2);

				this.AddStatement(ExpressionStatement, StatementList);

				ret = ExpResult;
				return ret;
			}
		}
	}

	/**
	 * 生成 Select All 语句
	 * 
	 * @param commonTime
	 * @param ExpressionTree
	 * @param TimeRangeFlag
	 * @return
	 */
	private DataObj GenerateSelectAll(TimeArea commonTime,
			BaseTree ExpressionTree, boolean TimeRangeFlag) {
		// Select-all over a device and data type, emitting one query whose result goes into a
		// multi-result object. In range mode it uses the WHERE time result and relates to that
		// statement, or uses the block range when there is no WHERE. The execute type is TM when
		// the second unit is TM, ignoring case.
		DataNameObj DataName = this.CreateDataNameObjByNode(ExpressionTree);
		this.ReplaceDataSourceAlias(DataName);

		MutilResultObj ret = this.CreateNewMutilResultObj();

		if (TimeRangeFlag) {
			Statement_DataQueryByTimeRange DataQueryByTimeStatement = CreateDataQueryByTimeStatement();
			DataQueryByTimeStatement
					.setEngineName(this.GetEngineNameOfDataObj(DataName));
			DataQueryByTimeStatement
					.setDeviceID(this.GetDeviceIDOfDataObj(DataName));
			DataQueryByTimeStatement
					.setDataID(this.GetDataIDOfDataObj(DataName));

			if (this.GlobleTimeQueryCondition != null) {
				DataQueryByTimeStatement.setTimeRange(this.GlobleTimeQueryCondition);
				DataQueryByTimeStatement
						.AddRelationStatement(this.GlobleTimeQueryConditionIndex);
			} else {
				DataQueryByTimeStatement.AddTimeArea(commonTime);
			}

			String EntryDataType = DataName.getUnitList().get(1);
			if (EntryDataType.compareToIgnoreCase("TM") == 0) {
				DataQueryByTimeStatement.setExecuteType(IStatementObj.STAT_EXEC_TM);
			} else {
				DataQueryByTimeStatement.setExecuteType(IStatementObj.STAT_EXEC_OTHER);
			}

			DataQueryByTimeStatement.setResult(ret);

			this.AddStatement(DataQueryByTimeStatement, null);
		} else {
			Statement_DataQuery DataQueryStatement = this.CreateDataQueryStatement();
			DataQueryStatement.setEngineName(this.GetEngineNameOfDataObj(DataName));
			DataQueryStatement.setDeviceID(this.GetDeviceIDOfDataObj(DataName));
			DataQueryStatement.setDataID(this.GetDataIDOfDataObj(DataName));
			DataQueryStatement.setBeginDate(commonTime.getBeginTime());
			DataQueryStatement.setEndDate(commonTime.getEndTime());
			DataQueryStatement.setCondition(null);

			String EntryDataType = DataName.getUnitList().get(1);
			if (EntryDataType.compareToIgnoreCase("TM") == 0) {
				DataQueryStatement.setExecuteType(IStatementObj.STAT_EXEC_TM);
			} else {
				DataQueryStatement.setExecuteType(IStatementObj.STAT_EXEC_OTHER);
			}

			DataQueryStatement.setResult(ret);

			this.AddStatement(DataQueryStatement, null);
		}
		return ret;
	}

	/**
	 * Rebuilds source-like text for default aliases. For example, a data name with children A, B and C
	 * gives "A.B.C", a binary node gives left+op+right such as "X+1", and a unary node gives
	 * op+operand such as "-X".
	 */
	private String GetNodeText(BaseTree TreeNode) {
		String ret, text_Left, text_Right;
		int NodeType;

		ret = "";
		if (TreeNode.getChildCount() > 0) {
			NodeType = TreeNode.getType();
			switch (NodeType) {
			case FDMLParser.DATA_NAME:
				// A dotted name takes the raw child text with any quotes, unlike
				// GetUnitListInNode, which strips them.
				ret = TreeNode.getChild(0).getText();
				for (int i = 1; i < TreeNode.getChildCount(); i++) {
					ret = ret + "." + TreeNode.getChild(i).getText();
				}
				break;
			default:
				ret = TreeNode.getText();
				if (TreeNode.getChildCount() == 1) {
					ret = ret
							+ this.GetNodeText((BaseTree) TreeNode.getChild(0));
				} else {
					text_Left = this.GetNodeText((BaseTree) TreeNode
							.getChild(0));
					ret = text_Left + ret;
					text_Right = this.GetNodeText((BaseTree) TreeNode
							.getChild(1));
					ret = ret + text_Right;
				}
				break;
			}
		} else {
			ret = TreeNode.getText();
		}
		return ret;
	}

	/**
	 * 表达式生成
	 * 
	 * @param commonTime
	 * @param ExpressionTree
	 * @param TimeRangeFlag
	 * @param StatementList
	 *            为空时，表示直接加入到全局语句列表中
	 * @return
	 */
	private DataObj GenerateExpression(TimeArea commonTime,
			BaseTree ExpressionTree, boolean TimeRangeFlag,
			ArrayList<StatementObj> StatementList) {
		// Compiles a calculation in post-order and returns the data object that holds its value. A
		// constant becomes a data object with no statement, and a data name becomes one query
		// chosen by data type and TimeRangeFlag. A function becomes a call statement, and an
		// operator becomes an expression statement. Each operator lists the last index after each
		// side; with a query at 7 plus a constant, the sum at 8 lists [7, 7].
		BaseTree Node_ExpLeft, Node_ExpRight;
		int ExpType, OperatorID;
		int tempIndex1, tempIndex2;
		DataObj ret = null;

		ExpType = ExpressionTree.getType();
		if (this.IsConstValue(ExpType)) {
			ret = CreateNewConstObj(ExpressionTree);
		} else if (ExpType == FDMLParser.ID) {
			ret = null;
		} else if (ExpType == FDMLParser.DATA_NAME) {
			// 数据对象引用
			DataNameObj DataName = this.CreateDataNameObjByNode(ExpressionTree);
			// The source alias is resolved first, so the type test, the IDs and the recorded entry
			// all use the full device, data type and field name.
			this.ReplaceDataSourceAlias(DataName);

			ret = this.FindQueryedEntryObj(DataName);

			// Unit 1 is the data type. TM data use parameter queries by device and parameter ID,
			// and all other data use field queries by device, data type and field code.
			String EntryDataType = DataName.getUnitList().get(1);
			if (EntryDataType.compareToIgnoreCase("TM") == 0) {
				// In range mode the query uses the WHERE time result and lists its statement.
				// Without a WHERE, it uses the block range.
				if (TimeRangeFlag) {
					// 时间区间查询
					ret = CreateNewTMResult();

					Statement_TMDataQueryByTimeRange TMQueryByTimeStatement = CreateTMQueryByTimeStatement();
					TMQueryByTimeStatement.setResult((TMResult) ret);
					TMQueryByTimeStatement.setExecuteType(IStatementObj.STAT_EXEC_TM);
					TMQueryByTimeStatement
							.setEngineName(this.GetEngineNameOfDataObj(DataName));
					TMQueryByTimeStatement
							.setDeviceID(this.GetDeviceIDOfDataObj(DataName));
					TMQueryByTimeStatement
							.setParamID(GetParamIDOfTMObj(DataName));
					if (this.GlobleTimeQueryCondition != null) {
						TMQueryByTimeStatement
								.setTimeRange(this.GlobleTimeQueryCondition);
						TMQueryByTimeStatement
								.AddRelationStatement(this.GlobleTimeQueryConditionIndex);
					} else {
						TMQueryByTimeStatement.AddTimeArea(commonTime);
					}
					this.AddStatement(TMQueryByTimeStatement, StatementList);
				} else {
					// 时间范围查询
					ret = CreateNewTMResult();

					// Fixed-range form used inside conditions: the begin and end come straight
					// from commonTime, and no condition object is set.
					Statement_TMDataQuery TMQueryStatement = CreateTMQueryStatement();
					TMQueryStatement.setResult((TMResult) ret);
					TMQueryStatement.setExecuteType(IStatementObj.STAT_EXEC_TM);
					TMQueryStatement
							.setEngineName(this.GetEngineNameOfDataObj(DataName));
					TMQueryStatement.setDeviceID(this.GetDeviceIDOfDataObj(DataName));
					TMQueryStatement.setParamID(GetParamIDOfTMObj(DataName));
					TMQueryStatement.setBeginDate(commonTime.getBeginTime());
					TMQueryStatement.setEndDate(commonTime.getEndTime());
					TMQueryStatement.setCondition(null);
					this.AddStatement(TMQueryStatement, StatementList);
				}
			} else {
				if (TimeRangeFlag) {
					// 时间区间查询
					ret = CreateNewSingleResultObj();

					Statement_DataFieldQueryByTimeRange DataQueryByTimeStatement = CreateDataFieldQueryByTimeStatement();
					DataQueryByTimeStatement
							.setResult((SingleResultObj) ret);
					DataQueryByTimeStatement.setExecuteType(IStatementObj.STAT_EXEC_OTHER);
					DataQueryByTimeStatement
							.setEngineName(this.GetEngineNameOfDataObj(DataName));
					DataQueryByTimeStatement
							.setDeviceID(this.GetDeviceIDOfDataObj(DataName));
					DataQueryByTimeStatement
							.setDataID(this.GetDataIDOfDataObj(DataName));
					CommonField commonField = new CommonField();
					commonField.setFieldCode(this.GetFieldIDOfDataObj(DataName));
					DataQueryByTimeStatement.setQueryField(commonField);
					if (this.GlobleTimeQueryCondition != null) {
						DataQueryByTimeStatement
								.setTimeRange(this.GlobleTimeQueryCondition);
						DataQueryByTimeStatement
								.AddRelationStatement(this.GlobleTimeQueryConditionIndex);
					} else {
						DataQueryByTimeStatement.AddTimeArea(commonTime);
					}
					this.AddStatement(DataQueryByTimeStatement, StatementList);
				} else {
					// 时间范围查询
					ret = CreateNewSingleResultObj();

					Statement_DataFieldQuery DataQueryStatement = CreateDataFieldQueryStatement();
					DataQueryStatement.setResult((SingleResultObj) ret);
					DataQueryStatement.setExecuteType(IStatementObj.STAT_EXEC_OTHER);
					DataQueryStatement
							.setEngineName(this.GetEngineNameOfDataObj(DataName));
					DataQueryStatement.setDeviceID(this.GetDeviceIDOfDataObj(DataName));
					DataQueryStatement.setDataID(this.GetDataIDOfDataObj(DataName));
					CommonField commonField = new CommonField();
					commonField.setFieldCode(this.GetFieldIDOfDataObj(DataName));
					DataQueryStatement.setQueryField(commonField);
					DataQueryStatement.setBeginDate(commonTime.getBeginTime());
					DataQueryStatement.setEndDate(commonTime.getEndTime());
					DataQueryStatement.setCondition(null);
					DataQueryStatement.AddRelationStatement(this.GlobleTimeQueryConditionIndex);
					this.AddStatement(DataQueryStatement, StatementList);
				}
			}

			// Each generated reference is recorded with its result object, both for the rights
			// check and for FindQueryedEntryObj. A repeated name is recorded again each time it is
			// generated here.
			QueryedEntryObj TempEntry = new QueryedEntryObj();
			TempEntry.setObjName(DataName);
			TempEntry.setQueryedObjRef(ret);

			this.AddQueryedEntryObj(TempEntry);

		} else if (ExpType == FDMLParser.FUNCTION) {
			// 函数调用
			ret = GenerateFunction(commonTime, ExpressionTree, TimeRangeFlag,
					StatementList);

		} else {
			// Operator nodes with no children give null. A node with one child is allowed only for
			// MINUS, and a node with two children is binary, with any further children ignored.
			int count = ExpressionTree.getChildCount();
			if (count == 0) {
				ret = null;
				return ret;
			} else if (count == 1) {
				OperatorID = ExpressionTree.getType();
				String OperatorName = ExpressionTree.getText().toUpperCase();

				// 一元运算只支持取负
				if (ExpType == FDMLParser.MINUS) {
					Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
					DataObj temp1 = this.GenerateExpression(commonTime,
							Node_ExpLeft, TimeRangeFlag, StatementList);
					tempIndex1 = this.GetLastStatementIndex();

					Statement_Expression ExpressionStatement;

					ExpressionStatement = this
							.CreateExpressionStatement(OperatorName);
					ExpressionStatement.setOperator(new ObjKey(OperatorID,
							OperatorName));
					// Negation compiles as a float 0 minus the operand. The result object takes
					// the operand's own stored type, looked up on the child node, so a negated INT
					// gets an IntObj here although analysis types the minus node as FLOAT.
					ExpressionStatement.setData1(CreateNewFloatObjByValue(0));
					ExpressionStatement.setData2(temp1);
					ret = GetTempDataObj(GetExpResultType(Node_ExpLeft));
					ExpressionStatement.setResult(ret);
					ExpressionStatement.AddRelationStatement(tempIndex1);

					this.AddStatement(ExpressionStatement, StatementList);
				} else {
					return null;
				}
			} else {
				OperatorID = ExpressionTree.getType();
				String OperatorName = ExpressionTree.getText().toUpperCase();

				Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
				Node_ExpRight = (BaseTree) ExpressionTree.getChild(1);
				DataObj temp1 = this.GenerateExpression(commonTime,
						Node_ExpLeft, TimeRangeFlag, StatementList);
				tempIndex1 = this.GetLastStatementIndex();
				DataObj temp2 = this.GenerateExpression(commonTime,
						Node_ExpRight, TimeRangeFlag, StatementList);
				tempIndex2 = this.GetLastStatementIndex();

				Statement_Expression ExpressionStatement;

				ExpressionStatement = this
						.CreateExpressionStatement(OperatorName);
				ExpressionStatement.setOperator(new ObjKey(OperatorID,
						OperatorName));
				ExpressionStatement.setData1(temp1);
				ExpressionStatement.setData2(temp2);
				// The result type comes from the analysis stored for this operator node under its
				// line, column and text key.
				ret = GetTempDataObj(GetExpResultType(ExpressionTree));
				ExpressionStatement.setResult(ret);
				ExpressionStatement.AddRelationStatement(tempIndex1);
				ExpressionStatement.AddRelationStatement(tempIndex2);

				this.AddStatement(ExpressionStatement, StatementList);
			}
		}

		return ret;
	}

	/**
	 * With a register service, the written names are translated to registered codes. Without one,
	 * the written unit itself is the ID. Unit 0 is the device.
	 */
	private String GetDeviceIDOfDataObj(DataNameObj dataName) {
		if (this.GlobleRegisterService != null) {
			return ((IDeviceInternal) this.GlobleRegisterService).getDevice(
					dataName.getUnitList().get(0)).getDeviceCode();
		} else {
			return dataName.getUnitList().get(0);
		}
	}

	/**
	 * The data type code is looked up by device and data type, which are units 0 and 1.
	 */
	private String GetDataIDOfDataObj(DataNameObj dataName) {
		if (this.GlobleRegisterService != null) {
			return ((IDeviceInternal) this.GlobleRegisterService).getDataType(
					dataName.getUnitList().get(0),
					dataName.getUnitList().get(1)).getDataTypeCode();
		} else {
			return dataName.getUnitList().get(1);
		}
	}

	/**
	 * TM parameters are looked up by device and unit 2 only, skipping the data type unit.
	 */
	private String GetParamIDOfTMObj(DataNameObj dataName) {
		if (this.GlobleRegisterService != null) {
			return ((IDeviceInternal) this.GlobleRegisterService)
					.getParameter(dataName.getUnitList().get(0),
							dataName.getUnitList().get(2)).getParameterCode();
		} else {
			return dataName.getUnitList().get(2);
		}
	}

	/**
	 * Field codes are looked up with all three units: device, data type and field.
	 */
	private String GetFieldIDOfDataObj(DataNameObj dataName) {
		if (this.GlobleRegisterService != null) {
			return ((IDeviceInternal) this.GlobleRegisterService)
					.getCommonField(dataName.getUnitList().get(0),
							dataName.getUnitList().get(1),
							dataName.getUnitList().get(2)).getFieldCode();
		} else {
			return dataName.getUnitList().get(2);
		}
	}

	/**
	 * Without a register service, every query gets the fixed engine name "Engine".
	 */
	private String GetEngineNameOfDataObj(DataNameObj dataName) {
		if (this.GlobleRegisterService != null) {
			Device Temp = getEngineQueryObj(dataName);
			return Temp.getEngineName();
		} else {
			return "Engine";
		}
	}

	/**
	 * A non-null StatementList takes the statement. Otherwise the area receives it when present,
	 * or else GlobalStatementList does. In local mode the index was assigned when the statement
	 * was created, so where it is stored does not change its number.
	 */
	private void AddStatement(StatementObj AStatement,
			ArrayList<StatementObj> StatementList) {
		if (StatementList == null) {
			if (this.GlobleAreaObj != null) {
				this.GlobleAreaObj.addStatement(AStatement);
			} else {
				this.GlobalStatementList.add(AStatement);
			}
		} else {
			StatementList.add(AStatement);
		}
	}

	/**
	 * Builds a one-line debug text from the index, type label, relation list and the statement's
	 * own text, separated by commas. Any exception is returned as an error text instead of being
	 * thrown.
	 */
	private String GetStatementOutputMsg(StatementObj AStatement) {
		String ret = "";
		try {
			ret = String.valueOf(AStatement.getIndex());
			ret = ret + "," + this.GetStatementTypeOutputMsg(AStatement.getType());
			ret = ret + "," + this.GetRelationStatementOutputMsg(AStatement);
			ret = ret + "," + this.GetStatementContextOutputMsg(AStatement);
		} catch (Exception e) {
			ret = "获取语句对象的输出字符串（用于代码调试）发生错误:" + e.getMessage();
		}

		return ret;
	}

	/**
	 * Casts by type code and uses each class's toString. HALT prints a fixed word, and unknown
	 * codes use the generic toString with a prefix.
	 */
	private String GetStatementContextOutputMsg(StatementObj AStatement) {
		String ret = "";

		int type = AStatement.getType();
		switch (type) {
		case IStatementObj.STAT_QUERY_DATA:
			ret = ((Statement_DataQuery) AStatement).toString();
			break;
		case IStatementObj.STAT_QUERY_TIME:
			ret = ((Statement_TimeQuery) AStatement).toString();
			break;
		case IStatementObj.STAT_GROUP_DATA:
			ret = ((Statement_DataGroup) AStatement).toString();
			break;
		case IStatementObj.STAT_MERGE_TIME:
			ret = ((Statement_TimeMerge) AStatement).toString();
			break;
		case IStatementObj.STAT_COMMON_EXP:
			ret = ((Statement_Expression) AStatement).toString();
			break;
		case IStatementObj.STAT_COMMON_GOTO:
			ret = ((Statement_Goto) AStatement).toString();
			break;
		case IStatementObj.STAT_COMMON_IF:
			ret = ((Statement_If) AStatement).toString();
			break;
		case IStatementObj.STAT_COMMON_CALL:
			ret = ((Statement_Call) AStatement).toString();
			break;
		case IStatementObj.STAT_COMMON_RESULT:
			ret = ((Statement_Return) AStatement).toString();
			break;
		case IStatementObj.STAT_COMMON_HALT:
			ret = "HALT";
			break;
		case IStatementObj.STAT_QUERY_TMDATA:
			ret = ((Statement_TMDataQuery) AStatement).toString();
			break;
		case IStatementObj.STAT_QUERY_TIME_INSIDE:
			ret = ((Statement_InsideTimeQuery) AStatement).toString();
			break;
		case IStatementObj.STAT_QUERY_TMDATA_BYTIME:
			ret = ((Statement_TMDataQueryByTimeRange) AStatement).toString();
			break;
		case IStatementObj.STAT_QUERY_DATAFIELD:
			ret = ((Statement_DataFieldQuery) AStatement).toString();
			break;
		case IStatementObj.STAT_QUERY_DATAFIELD_BYTIME:
			ret = ((Statement_DataFieldQueryByTimeRange) AStatement).toString();
			break;
		case IStatementObj.STAT_QUERY_DATA_BYTIME:
			ret = ((Statement_DataQueryByTimeRange) AStatement).toString();
			break;
		default:
			ret = "未定义语句输出信息:" + AStatement.toString();
			break;
		}
		return ret;
	}

	private String GetStatementTypeOutputMsg(int type) {
		String ret = "";
		switch (type) {
		case IStatementObj.STAT_QUERY_DATA:
			ret = "通用数据查询语句(字段列表)";
			break;
		case IStatementObj.STAT_QUERY_TIME:
			ret = "时间查询语句";
			break;
		case IStatementObj.STAT_GROUP_DATA:
			ret = "数据组合语句";
			break;
		case IStatementObj.STAT_MERGE_TIME:
			ret = "时间合并语句";
			break;
		case IStatementObj.STAT_COMMON_EXP:
			ret = "表达式语句";
			break;
		case IStatementObj.STAT_COMMON_GOTO:
			ret = "无条件跳转语句";
			break;
		case IStatementObj.STAT_COMMON_IF:
			ret = "条件跳转语句";
			break;
		case IStatementObj.STAT_COMMON_CALL:
			ret = "函数调用语句";
			break;
		case IStatementObj.STAT_COMMON_RESULT:
			ret = "结果返回语句";
			break;
		case IStatementObj.STAT_COMMON_HALT:
			ret = "挂起语句";
			break;
		case IStatementObj.STAT_QUERY_TMDATA:
			ret = "遥测数据查询语句(组合条件)";
			break;
		case IStatementObj.STAT_QUERY_TIME_INSIDE:
			ret = "引擎端时间查询语句";
			break;
		case IStatementObj.STAT_QUERY_TMDATA_BYTIME:
			ret = "遥测数据查询语句(时间区间)";
			break;
		case IStatementObj.STAT_QUERY_DATAFIELD:
			ret = "通用数据查询语句(单字段)";
			break;
		case IStatementObj.STAT_QUERY_DATAFIELD_BYTIME:
			ret = "通用数据单字段查询语句(时间区间)";
			break;
		case IStatementObj.STAT_QUERY_DATA_BYTIME:
			ret = "通用数据字段列表查询语句(时间区间)";
			break;
		default:
			ret = "未定义语句类型：" + String.valueOf(type);
			break;
		}
		return ret;
	}

	/**
	 * Formats the relation list in brackets, for example [3,5], or as [No RelationStatement] when
	 * the list is empty.
	 */
	private String GetRelationStatementOutputMsg(StatementObj aStatement) {
		int i;
		String ret = "";
		if (aStatement.getRelationCount() != 0) {
			ret = String.valueOf(aStatement.getRelationStatement().get(0));
			for (i = 1; i < aStatement.getRelationStatement().size(); i++) {
				ret = ret + ","
						+ String.valueOf(aStatement.getRelationStatement().get(i));
			}
		} else {
			ret = "No RelationStatement";
		}
		ret = "[" + ret + "]";
		return ret;
	}

	/**
	 * Expression statements are requested from the area by operator name, such as +, rather than
	 * by kind name as in CreateNewStatement. Locally they are numbered by newStatementIndex.
	 */
	private Statement_Expression CreateExpressionStatement(String OperatorName) {
		Statement_Expression AStatement;

		if (this.GlobleAreaObj != null) {
			AStatement = (Statement_Expression) this.GlobleAreaObj
					.newStatement(OperatorName);
		} else {
			AStatement = new Statement_Expression();
			AStatement.setIndex(this.newStatementIndex());
		}
		return AStatement;
	}

	/**
	 * Each Create helper that follows only casts the object that CreateNewStatement returns for
	 * its kind.
	 */
	private Statement_Call CreateCallStatement() {
		Statement_Call AStatement;

		AStatement = (Statement_Call) CreateNewStatement(IStatementObj.STAT_COMMON_CALL);

		return AStatement;
	}

	private Statement_DataQuery CreateDataQueryStatement() {
		Statement_DataQuery AStatement;

		AStatement = (Statement_DataQuery) CreateNewStatement(IStatementObj.STAT_QUERY_DATA);
		return AStatement;
	}

	private Statement_DataQueryByTimeRange CreateDataQueryByTimeStatement() {
		Statement_DataQueryByTimeRange AStatement;

		AStatement = (Statement_DataQueryByTimeRange) CreateNewStatement(IStatementObj.STAT_QUERY_DATA_BYTIME);
		return AStatement;
	}

	private Statement_DataFieldQuery CreateDataFieldQueryStatement() {
		Statement_DataFieldQuery AStatement;

		AStatement = (Statement_DataFieldQuery) CreateNewStatement(IStatementObj.STAT_QUERY_DATAFIELD);
		return AStatement;
	}

	private Statement_DataFieldQueryByTimeRange CreateDataFieldQueryByTimeStatement() {
		Statement_DataFieldQueryByTimeRange AStatement;

		AStatement = (Statement_DataFieldQueryByTimeRange) CreateNewStatement(IStatementObj.STAT_QUERY_DATAFIELD_BYTIME);
		return AStatement;
	}

	private Statement_TMDataQuery CreateTMQueryStatement() {
		Statement_TMDataQuery AStatement;

		AStatement = (Statement_TMDataQuery) CreateNewStatement(IStatementObj.STAT_QUERY_TMDATA);
		return AStatement;
	}

	private Statement_TMDataQueryByTimeRange CreateTMQueryByTimeStatement() {
		Statement_TMDataQueryByTimeRange AStatement;

		AStatement = (Statement_TMDataQueryByTimeRange) CreateNewStatement(IStatementObj.STAT_QUERY_TMDATA_BYTIME);
		return AStatement;
	}

	private Statement_InsideTimeQuery CreateInsideTimeQueryStatement() {
		Statement_InsideTimeQuery AStatement;
		AStatement = (Statement_InsideTimeQuery) CreateNewStatement(IStatementObj.STAT_QUERY_TIME_INSIDE);
		return AStatement;
	}

	private Statement_TimeQuery CreateTimeQueryStatement() {
		Statement_TimeQuery AStatement;
		AStatement = (Statement_TimeQuery) CreateNewStatement(IStatementObj.STAT_QUERY_TIME);
		return AStatement;
	}

	/**
	 * As with CreateExpressionStatement, merges are requested from the area by operator name, such
	 * as AND or OR.
	 */
	private Statement_TimeMerge CreateTimeMergeStatement(String OperatorName) {
		Statement_TimeMerge AStatement;

		if (this.GlobleAreaObj != null) {
			AStatement = (Statement_TimeMerge) this.GlobleAreaObj
					.newStatement(OperatorName);
		} else {
			AStatement = new Statement_TimeMerge();
			AStatement.setIndex(this.newStatementIndex());
		}

		return AStatement;
	}

	private Statement_DataGroup CreateDataGroupStatement() {
		Statement_DataGroup AStatement;

		AStatement = (Statement_DataGroup) CreateNewStatement(IStatementObj.STAT_GROUP_DATA);
		return AStatement;
	}

	private Statement_Return CreateResultStatement() {
		Statement_Return AStatement;

		AStatement = (Statement_Return) CreateNewStatement(IStatementObj.STAT_COMMON_RESULT);

		return AStatement;
	}

	private Statement_Halt CreateHaltStatement() {
		Statement_Halt AStatement;

		AStatement = (Statement_Halt) CreateNewStatement(IStatementObj.STAT_COMMON_HALT);

		return AStatement;
	}

	/**
	 * The kinds match GetStatementTypeOutputMsg. STAT_COMMON_GOTO and STAT_COMMON_IF have no
	 * mapping here and give null, and with no area, setIndex is then called on that null.
	 */
	private IStatementObj CreateNewStatement(int StatementObjType) {
		IStatementObj ret;

		// In area mode the area creates the statement from a kind name. The merge kind is
		// requested as MERGETIME rather than by its constant's name.
		if (this.GlobleAreaObj != null) {
			switch (StatementObjType) {
			case IStatementObj.STAT_QUERY_DATA:
				ret = this.GlobleAreaObj.newStatement("STAT_QUERY_DATA");
				break;
			case IStatementObj.STAT_QUERY_TIME:
				ret = this.GlobleAreaObj.newStatement("STAT_QUERY_TIME");
				break;
			case IStatementObj.STAT_GROUP_DATA:
				ret = this.GlobleAreaObj.newStatement("STAT_GROUP_DATA");
				break;
			case IStatementObj.STAT_MERGE_TIME:
				ret = this.GlobleAreaObj.newStatement("MERGETIME");
				break;
			case IStatementObj.STAT_COMMON_EXP:
				ret = this.GlobleAreaObj.newStatement("STAT_COMMON_EXP");
				break;
			case IStatementObj.STAT_COMMON_CALL:
				ret = this.GlobleAreaObj.newStatement("STAT_COMMON_CALL");
				break;
			case IStatementObj.STAT_COMMON_RESULT:
				ret = this.GlobleAreaObj.newStatement("STAT_COMMON_RESULT");
				break;
			case IStatementObj.STAT_COMMON_HALT:
				ret = this.GlobleAreaObj.newStatement("STAT_COMMON_HALT");
				break;
			case IStatementObj.STAT_QUERY_TMDATA:
				ret = this.GlobleAreaObj.newStatement("STAT_QUERY_TMDATA");
				break;
			case IStatementObj.STAT_QUERY_TIME_INSIDE:
				ret = this.GlobleAreaObj.newStatement("STAT_QUERY_TIME_INSIDE");
				break;
			case IStatementObj.STAT_QUERY_TMDATA_BYTIME:
				ret = this.GlobleAreaObj
						.newStatement("STAT_QUERY_TMDATA_BYTIME");
				break;
			case IStatementObj.STAT_QUERY_DATAFIELD:
				ret = this.GlobleAreaObj
						.newStatement("STAT_QUERY_DATAFIELD");
				break;
			case IStatementObj.STAT_QUERY_DATAFIELD_BYTIME:
				ret = this.GlobleAreaObj
						.newStatement("STAT_QUERY_DATAFIELD_BYTIME");
				break;
			case IStatementObj.STAT_QUERY_DATA_BYTIME:
				ret = this.GlobleAreaObj
						.newStatement("STAT_QUERY_DATA_BYTIME");
				break;
			default:
				ret = null;
				break;
			}
		} else {
			switch (StatementObjType) {
			case IStatementObj.STAT_QUERY_DATA:
				ret = new Statement_DataQuery();
				break;
			case IStatementObj.STAT_QUERY_TIME:
				ret = new Statement_TimeQuery();
				break;
			case IStatementObj.STAT_GROUP_DATA:
				ret = new Statement_DataGroup();
				break;
			case IStatementObj.STAT_MERGE_TIME:
				ret = new Statement_TimeMerge();
				break;
			case IStatementObj.STAT_COMMON_EXP:
				ret = new Statement_Expression();
				break;
			case IStatementObj.STAT_COMMON_CALL:
				ret = new Statement_Call();
				break;
			case IStatementObj.STAT_COMMON_RESULT:
				ret = new Statement_Return();
				break;
			case IStatementObj.STAT_COMMON_HALT:
				ret = new Statement_Halt();
				break;
			case IStatementObj.STAT_QUERY_TMDATA:
				ret = new Statement_TMDataQuery();
				break;
			case IStatementObj.STAT_QUERY_TIME_INSIDE:
				ret = new Statement_InsideTimeQuery();
				break;
			case IStatementObj.STAT_QUERY_TMDATA_BYTIME:
				ret = new Statement_TMDataQueryByTimeRange();
				break;
			case IStatementObj.STAT_QUERY_DATAFIELD:
				ret = new Statement_DataFieldQuery();
				break;
			case IStatementObj.STAT_QUERY_DATAFIELD_BYTIME:
				ret = new Statement_DataFieldQueryByTimeRange();
				break;
			case IStatementObj.STAT_QUERY_DATA_BYTIME:
				ret = new Statement_DataQueryByTimeRange();
				break;
			default:
				ret = null;
				break;
			}

			ret.setIndex(this.newStatementIndex());
		}

		return ret;
	}

	/**
	 * Pre-increments, so the first index after Reset is 1, and the counter equals the last index
	 * handed out, which GetLastStatementIndex returns.
	 */
	private int newStatementIndex() {
		GlobleStatementIndex++;
		return GlobleStatementIndex;
	}

	/**
	 * Same scheme for data objects: the first local address after Reset is 1.
	 */
	private int newDataObjIndex() {
		GlobleDataObjIndex++;
		return GlobleDataObjIndex;
	}

	/**
	 * A string token keeps its quotes, so the first and last characters are cut; for example 'ab'
	 * becomes ab.
	 */
	private DataObj CreateNewConstObj(BaseTree expressionTree) {
		DataObj ret;
		int DataType = expressionTree.getType();
		// Only the INT, FLOAT and STRING tokens that IsConstValue accepts produce objects; any
		// other token gives null.
		switch (DataType) {
		case FDMLParser.FLOAT:
			ret = CreateNewFloatObj();
			((FloatObj) ret).setValue(expressionTree.getText());
			break;
		case FDMLParser.INT:
			ret = CreateNewIntObj();
			((IntObj) ret).setValue(expressionTree.getText());
			break;
		case FDMLParser.STRING:
			// 去掉字符串两端的引号
			ret = CreateNewStringObj();
			((StringObj) ret).setValue(expressionTree.getText().substring(1,
					expressionTree.getText().length() - 1));
			break;
		default:
			ret = null;
			break;
		}

		return ret;
	}

	/**
	 * Allocates a new float constant on every call, so the zero used for each negation is a
	 * separate object.
	 */
	private FloatObj CreateNewFloatObjByValue(float value) {
		FloatObj ret;

		ret = CreateNewFloatObj();
		ret.setValue(value);

		return ret;
	}

	/**
	 * Maps analysis data types to objects: a base object becomes a single result. Any other type
	 * gives null.
	 */
	private DataObj GetTempDataObj(int DataType) {
		DataObj ret = null;
		switch (DataType) {
		case DataObj.ENUM_TYPE_BASEOBJ:
		case DataObj.ENUM_TYPE_SINGLERESULT:
			ret = CreateNewSingleResultObj();
			break;
		// Plain value types get objects of their own kind: an IntObj for INT, a FloatObj for FLOAT
		// and a StringObj for STRING.
		case DataObj.ENUM_TYPE_INT:
			ret = CreateNewIntObj();
			break;
		case DataObj.ENUM_TYPE_FLOAT:
			ret = CreateNewFloatObj();
			break;
		case DataObj.ENUM_TYPE_STRING:
			ret = CreateNewStringObj();
			break;
		case DataObj.ENUM_TYPE_TIMERESULT:
			ret = CreateNewTimeResultObj();
			break;
		case DataObj.ENUM_TYPE_RESULTGROUP:
			ret = CreateNewDataGroupObj();
			break;
		}

		return ret;
	}

	/**
	 * Reads the type stored under this node's key in the current block. Analysis must have passed
	 * on the same node, because only passing results are stored.
	 */
	private int GetExpResultType(BaseTree expressionTree) {
		String ExpKey;
		ExpAnalyseResult AnalyseResult;
		ExpKey = this.GetExpKey(expressionTree);
		AnalyseResult = this.GetExpAnalyseResult(ExpKey);
		return AnalyseResult.getDataType();
	}

	/**
	 * In area mode the area is asked. In local mode the counter is returned, which is the last
	 * assigned index, or 0 before any statement exists.
	 */
	private int GetLastStatementIndex() {
		if (this.GlobleAreaObj != null) {
			return this.GlobleAreaObj.getLastStatementIndex();
		} else {
			return this.GlobleStatementIndex;
		}
	}

	/**
	 * The function must already be known from analysis. The lookup is not null-checked here, and
	 * parameters are taken from the parameter list child in order.
	 */
	private DataObj GenerateFunction(TimeArea commonTime,
			BaseTree FunctionTree, boolean TimeRangeFlag,
			ArrayList<StatementObj> StatementList) {
		DataObj ret = null;
		ArrayList<DataObj> inputParamList = new ArrayList<DataObj>();
		Statement_Call CallStatement;

		// 函数调用
		String funName = this.getFunctionNameByNode(FunctionTree);
		FunctionInfo tempFun = this.FunctionList.get(funName.toUpperCase());
		BaseTree paramList = (BaseTree) FunctionTree
				.getFirstChildWithType(FDMLParser.PARAM_LIST);
		// One slot per declared parameter. AnalyseFunction has already checked that the call
		// passes exactly that many arguments.
		int[] tempIndex = new int[tempFun.getParamCount()];
		for (int i = 0; i < tempFun.getParamCount(); i++) {
			BaseTree tempParam = (BaseTree) paramList.getChild(i);
			DataObj tempObj = GenerateExpression(commonTime, tempParam,
					TimeRangeFlag, StatementList);
			// Each parameter's last statement index goes into the call's relation list. A constant
			// parameter emits nothing, so its slot repeats the previous index.
			tempIndex[i] = this.GetLastStatementIndex();
			inputParamList.add(tempObj);
		}
		// The result object follows the declared return type. For example, a built-in declared
		// SINGLERESULT gets a SingleResultObj, and COUNT gets an IntObj.
		ret = GetTempDataObj(tempFun.getReturnType());
		CallStatement = this.CreateCallStatement();
		CallStatement.setReturnValue(ret);
		CallStatement.setExecuteType(IStatementObj.STAT_EXEC_OTHER);
		CallStatement.setCallFunInfo(tempFun);
		CallStatement.setParamList(inputParamList);

		for (int i = 0; i < tempIndex.length; i++) {
			CallStatement.AddRelationStatement(tempIndex[i]);
		}

		this.AddStatement(CallStatement, StatementList);

		return ret;
	}

	private BaseTree Parse(ANTLRStringStream input) {
		BaseTree ASTree;
		try {
			FDMLLexer localLexer = new FDMLLexer(input);
			CommonTokenStream tokens = new CommonTokenStream(localLexer);
			this.GlobalParser = new MyFDMLParser(tokens);
			this.GlobalParser.setTokenStream(tokens);
			ASTree = (BaseTree) this.GlobalParser.scriptprogram().getTree();
		} catch (Exception e) {
			AddInfo(ENUM_ERROR_PARSE, 1, 1, "代码语法分析过程发生错误:" + e.toString());
			return null;
		}

		return ASTree;
	}

	private BaseTree Parse(ANTLRInputStream input) {
		BaseTree ASTree;
		try {
			FDMLLexer localLexer = new FDMLLexer(input);
			CommonTokenStream tokens = new CommonTokenStream(localLexer);
			this.GlobalParser = new MyFDMLParser(tokens);
			ASTree = (BaseTree) this.GlobalParser.scriptprogram()
					.getTree();
		} catch (Exception e) {
			AddInfo(ENUM_ERROR_PARSE, 1, 1, "代码语法分析过程发生错误:" + e.toString());
			return null;
		}

		return ASTree;
	}

	/**
	 * Analyses a standalone expression with the same rules as a select item. No block or statement
	 * result exists here, so source aliases never resolve and no per-node types are stored. An
	 * exception becomes an analysis message at the root node's position.
	 */
	private boolean AnalyseExpression_Only(BaseTree ASTree) {
		boolean ret = true;

		try {
			ret = AnalyseCalcExpression(ASTree).getResult();
		} catch (Exception e) {
			AddInfo(ENUM_ERROR_ANALYSE, ASTree.getLine(), ASTree.getCharPositionInLine(),
					"表达式语义分析过程发生错误:" + e.toString());
			ret = false;
		}

		DebugOutPut("AnalyseExpression_Only", String.valueOf(ret));
		return ret;
	}

	/**
	 * Walks the analysed expression to collect data names for the rights check without emitting
	 * any statements. A new name gets a TM or single-result object by its data type and is added
	 * once. A repeated name is found by FindQueryedEntryObj and skipped, so A.B.C + A.B.C adds one
	 * entry. Constants count as success and identifiers as failure.
	 */
	private boolean GenerateExpressionQueryedEntry_Only(BaseTree ExpressionTree) {
		boolean ret = false;

		int ExpType;
		DataNameObj DataName;
		DataObj tempObj;

		ExpType = ExpressionTree.getType();
		if (this.IsConstValue(ExpType)) {
			ret = true;
		} else if (ExpType == FDMLParser.ID) {
			ret = false;
		} else if (ExpType == FDMLParser.DATA_NAME) {
			// 数据对象引用
			DataName = this.CreateDataNameObjByNode(ExpressionTree);
			this.ReplaceDataSourceAlias(DataName);

			tempObj = this.FindQueryedEntryObj(DataName);
			if (tempObj == null) {
				String EntryDataType = DataName.getUnitList().get(1);
				if (EntryDataType.compareToIgnoreCase("TM") == 0) {
					tempObj = CreateNewTMResult();
				} else {
					tempObj = CreateNewSingleResultObj();
				}

				QueryedEntryObj TempEntry = new QueryedEntryObj();
				TempEntry.setObjName(DataName);
				TempEntry.setQueryedObjRef(tempObj);
				this.AddQueryedEntryObj(TempEntry);
			}

			ret = true;

		} else if (ExpType == FDMLParser.FUNCTION) {
			ret = GenerateFunctionQueryedEntry_Only(ExpressionTree);
		} else {
			int count = ExpressionTree.getChildCount();
			if (count == 0) {
				ret = false;
				return ret;
			} else if (count == 1) {
				if (ExpType == FDMLParser.MINUS) {
					BaseTree Node_ExpLeft = (BaseTree) ExpressionTree
							.getChild(0);
					ret = this.GenerateExpressionQueryedEntry_Only(Node_ExpLeft);
				} else {
					return false;
				}
			} else {
				BaseTree Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
				BaseTree Node_ExpRight = (BaseTree) ExpressionTree.getChild(1);

				boolean temp1 = this
						.GenerateExpressionQueryedEntry_Only(Node_ExpLeft);
				boolean temp2 = this
						.GenerateExpressionQueryedEntry_Only(Node_ExpRight);

				// Both sides are walked before the results are combined, so names on the right are
				// collected even when the left side fails.
				ret = temp1 && temp2;
			}
		}

		return ret;
	}

	/**
	 * Walks the children of the parameter list. The && stops the walk after the first failing
	 * parameter, so names in later parameters are not collected.
	 */
	private boolean GenerateFunctionQueryedEntry_Only(BaseTree FunctionTree) {
		boolean ret = true;

		BaseTree paramList = (BaseTree) FunctionTree
				.getFirstChildWithType(FDMLParser.PARAM_LIST);
		for (int i = 0; i < paramList.getChildCount(); i++) {
			BaseTree tempParam = (BaseTree) paramList.getChild(i);
			ret = ret && GenerateExpressionQueryedEntry_Only(tempParam);
		}

		return ret;
	}

	/**
	 * 语句块分析
	 * 
	 * @param ASTree
	 * @return
	 */
	private boolean Analyse(BaseTree ASTree) {
		// Treats each child of the root as a block. Unlike Generate, every block is analysed even
		// after one fails, because each result is computed before the &&, so the messages cover
		// all blocks. An empty program is rejected with a message.
		boolean ret = true;
		BaseTree childTree = null;

		try {
			if (ASTree.getChildCount() == 0) {
				AddInfo(ENUM_ERROR_ANALYSE, 1, 1, "代码内容不能为空");
				ret = false;
				return ret;
			}

			// A new list is created for each compile, and only blocks that pass are added to it.
			this.GlobalAnalyseResultList = new ArrayList<AnalyseResult_Block>();

			for (int i = 0; i < ASTree.getChildCount(); i++) {
				childTree = (BaseTree) ASTree.getChild(i);
				boolean temp = StatementBlockAnalyse(childTree);
				ret = ret && temp;
			}
		} catch (Exception e) {
			AddInfo(ENUM_ERROR_ANALYSE, childTree.getLine(), childTree.getCharPositionInLine(),
					"代码语义分析过程发生错误:" + e.toString());
			ret = false;
		}

		DebugOutPut("Analyse", String.valueOf(ret));
		return ret;
	}

	/**
	 * 代码块语义分析
	 * 
	 * @param ASTree
	 * @return
	 */
	private boolean StatementBlockAnalyse(BaseTree ASTree) {
		// Installs a fresh block result before the block's statements run, because FROM, BETWEEN
		// and query-list analysis all write into it. Aliases are looked up in the sources added so
		// far, so a FROM must come before the queries that use its aliases.
		boolean ret = true;

		this.GlobalBlockAnalyseResult = new AnalyseResult_Block();

		for (int i = 0; i < ASTree.getChildCount(); i++) {
			BaseTree childTree = (BaseTree) ASTree.getChild(i);
			boolean temp = StatementAnalyse(childTree);
			ret = ret && temp;
		}

		if (ret) {
			// A block is kept only when every statement passed and it holds at least one query. A
			// block with only FROM and BETWEEN statements is rejected.
			if (this.GlobalBlockAnalyseResult.getSelectStatementList().size() > 0) {
				// 有效语句对象加入到语句块列表中
				this.GlobalAnalyseResultList.add(this.GlobalBlockAnalyseResult);
			} else {
				AddInfo(ENUM_ERROR_ANALYSE, ASTree.getLine(), ASTree.getCharPositionInLine(),
						"代码块中必须包含有效查询语句");
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * 数据语句语义分析
	 * 
	 * @param ASTree
	 * @return
	 */
	private boolean StatementAnalyse(BaseTree ASTree) {
		// FROM defines the sources, QUERY_LIST holds the queries and BETWEEN sets the block time
		// range. Any other statement is reported as unknown.
		boolean ret = true;

		int StatementType = ASTree.getType();
		switch (StatementType) {
		case FDMLParser.FROM:
			ret = AnalyseFromStatement(ASTree);
			break;
		case FDMLParser.QUERY_LIST:
			ret = AnalyseSelectStatementList(ASTree);
			break;
		case FDMLParser.BETWEEN:
			ret = AnalyseTimeDefineStatement(ASTree);
			break;
		default:
			ret = false;
			AddInfo(ENUM_ERROR_ANALYSE, ASTree.getLine(), ASTree.getCharPositionInLine(),
					"不可识别的语句类型:" + ASTree.getText());
			break;
		}

		return ret;
	}

	/**
	 * The condition sits two levels down, under the first child of the time query node. It must
	 * pass the same checks as a WHERE clause before it is stored.
	 */
	private boolean AnalyseQueryTimeStatement(BaseTree aSTree) {
		BaseTree childTree = (BaseTree) aSTree.getChild(0).getChild(0);
		boolean ret = AnalyseRelationalExpression(childTree);
		if (ret) {
			((AnalyseResult_QueryTimeStatement) this.GlobalStatementAnalyseResult)
					.setConditionExpression(childTree);
		}
		return ret;
	}

	/**
	 * Checks a condition root. It must be a binary AND, OR or relational operator, not a constant,
	 * identifier, name, function or one-child node. Both sides are analysed in condition mode,
	 * which records their data names as condition entries. The operator's result type must then
	 * exist, and it is stored on the node for generation.
	 */
	private boolean AnalyseRelationalExpression(BaseTree ExpressionTree) {
		int ExpType, count;

		ExpType = ExpressionTree.getType();
		if (this.IsConstValue(ExpType) || ExpType == FDMLParser.ID
				|| ExpType == FDMLParser.DATA_NAME
				|| ExpType == FDMLParser.FUNCTION) {
			// Where 条件子句不能使用常量、标识符、数据对象或函数调用
			AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
					ExpressionTree.getCharPositionInLine(),
					"Where条件子句必须是逻辑表达式:" + ExpressionTree.getText());
			return false;
		} else {
			count = ExpressionTree.getChildCount();
			if (count == 0) {
				AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
						ExpressionTree.getCharPositionInLine(),
						"Where条件子句必须是逻辑表达式:" + ExpressionTree.getText());
				return false;
			} else if (count == 1) {
				AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
						ExpressionTree.getCharPositionInLine(),
						"Where条件子句必须是逻辑表达式:" + ExpressionTree.getText());
				return false;
			} else {
				if (!(this.IsLogicOperator(ExpType) || this
						.IsRelationalOperator(ExpType))) {
					AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
							ExpressionTree.getCharPositionInLine(),
							"Where条件子句必须是逻辑表达式:" + ExpressionTree.getText());
					return false;
				}
				BaseTree Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
				BaseTree Node_ExpRight = (BaseTree) ExpressionTree.getChild(1);

				ExpAnalyseResult temp1 = AnalyseExpression(Node_ExpLeft, true);
				ExpAnalyseResult temp2 = AnalyseExpression(Node_ExpRight, true);

				if (temp1.getResult() && temp2.getResult()) {
					ExpAnalyseResult flag = AnalyseExpressionType(ExpType,
							temp1, temp2);
					if (flag.getDataType() == DataObj.ENUM_TYPE_NULL) {
						AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
								ExpressionTree.getCharPositionInLine(),
								"参与逻辑表达式的数据类型不匹配:" + ExpressionTree.getText());
						return false;
					}
					if (flag.getResult()) {
						PutExpAnalyseResult(ExpressionTree, flag);
						return true;
					} else {
						AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
								ExpressionTree.getCharPositionInLine(),
								"Where条件子句必须是逻辑表达式:" + ExpressionTree.getText());
						return false;
					}
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Gives each query a fresh statement result, which the clause analysers cast and fill. Only
	 * passing queries join the block, each tagged with its source line, and a failure does not
	 * stop later queries from being analysed.
	 */
	private boolean AnalyseSelectStatementList(BaseTree ListTree) {
		boolean ret = true;

		if (ListTree.getChildCount() == 0) {
			AddInfo(ENUM_ERROR_ANALYSE, ListTree.getLine(), ListTree.getCharPositionInLine(),
					"查询语句序列内容不能为空");
			return false;
		}

		boolean temp;
		for (int i = 0; i < ListTree.getChildCount(); i++) {
			BaseTree childTree = (BaseTree) ListTree.getChild(i);
			// Every child but a select statement is treated as a time-range query.
			if (childTree.getType() == FDMLParser.SELECT) {
				this.GlobalStatementAnalyseResult = new AnalyseResult_SelectStatement();
				temp = AnalyseSelectStatement(childTree);
			} else {
				// 时间区间表达式
				this.GlobalStatementAnalyseResult = new AnalyseResult_QueryTimeStatement();
				temp = AnalyseQueryTimeStatement(childTree);
			}
			if (temp) {
				this.GlobalStatementAnalyseResult.setLine(childTree.getLine());
				this.GlobalBlockAnalyseResult
						.AddSelectStatement(this.GlobalStatementAnalyseResult);
			}
			ret = ret && temp;
		}

		return ret;
	}

	/**
	 * Clauses may appear in any order, and every one is analysed. An INT child is the TOP count. A
	 * FROM here adds its sources to the block, not to the statement.
	 */
	private boolean AnalyseSelectStatement(BaseTree ASTree) {
		boolean ret = true;

		for (int i = 0; i < ASTree.getChildCount(); i++) {
			boolean temp;
			BaseTree childTree = (BaseTree) ASTree.getChild(i);
			int ClauseType = childTree.getType();
			switch (ClauseType) {
			case FDMLParser.SELECT_LIST:
				temp = AnalyseSelectClause(childTree);
				break;
			case FDMLParser.FROM:
				temp = AnalyseFromStatement(childTree);
				break;
			case FDMLParser.WHERE:
				temp = AnalyseWhereClause(childTree);
				break;
			case FDMLParser.INT:
				temp = AnalyseTopCount(childTree);
				break;
			case FDMLParser.OUTPUT:
				temp = AnalyseOutputClause(childTree);
				break;
			default:
				temp = false;
				AddInfo(ENUM_ERROR_ANALYSE, childTree.getLine(),
						childTree.getCharPositionInLine(), "不可识别的Select子句类型:"
								+ childTree.getText());
				break;
			}
			ret = ret && temp;
		}

		return ret;
	}

	/**
	 * Parses the trimmed token. For example, 10 sets TOP 10, while 0 or -3 is reported as not
	 * positive. Text that is not a number, or that overflows int, is reported as not a valid
	 * integer.
	 */
	private boolean AnalyseTopCount(BaseTree childTree) {
		int TopCount;
		try {
			TopCount = Integer.parseInt(childTree.getText().trim());
			if (TopCount <= 0) {
				AddInfo(ENUM_ERROR_ANALYSE, childTree.getLine(),
						childTree.getCharPositionInLine(), "TOP记录数必须大于0:"
								+ childTree.getText());
			} else {
				((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
						.setTopCount(TopCount);
				return true;
			}
		} catch (NumberFormatException e) {
			AddInfo(ENUM_ERROR_ANALYSE, childTree.getLine(), childTree.getCharPositionInLine(),
					"TOP记录数必须是有效的整数:" + childTree.getText());
		}
		return false;
	}

	/**
	 * DISPLAY or FILE picks the output type. Any other child type is reported as an unknown output
	 * type.
	 */
	private boolean AnalyseOutputClause(BaseTree ASTree) {
		boolean ret = true;
		BaseTree childTree = (BaseTree) ASTree.getChild(0);

		// A file output takes the trimmed text of the second child as the file path.
		switch (childTree.getType()) {
		case FDMLParser.DISPLAY:
			((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
					.setOutputType(AnalyseResult_SelectStatement.ENUM_FOR_DISPLAY);
			break;
		case FDMLParser.FILE:
			((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
					.setOutputType(AnalyseResult_SelectStatement.ENUM_FOR_OUTPUT);
			childTree = (BaseTree) ASTree.getChild(1);
			((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
					.setFilePath(childTree.getText().trim());
			break;
		default:
			ret = false;
			AddInfo(ENUM_ERROR_ANALYSE, childTree.getLine(), childTree.getCharPositionInLine(),
					"不可识别的输出类型:" + childTree.getText());
			break;
		}

		return ret;
	}

	/**
	 * The WHERE tree is stored on the select result only after it passes, so generation never
	 * receives a rejected condition.
	 */
	private boolean AnalyseWhereClause(BaseTree childTree) {
		BaseTree ExpressionTree = (BaseTree) childTree.getChild(0);
		boolean ret = AnalyseRelationalExpression(ExpressionTree);
		if (ret) {
			((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
					.setWhereExpression(ExpressionTree);
		}
		return ret;
	}

	/**
	 * Operators accepted between two select-item operands. The operator rules then decide whether
	 * the operand types fit together.
	 */
	private boolean IsCalcOperator(int type) {
		boolean ret = false;
		if ((type == FDMLParser.PLUS) || (type == FDMLParser.MINUS) || (type == FDMLParser.MUL)
				|| (type == FDMLParser.DIV) || (type == FDMLParser.MOD)
				|| (type == FDMLParser.INTDIV) || (type == FDMLParser.SHL)
				|| (type == FDMLParser.SHR) || (type == FDMLParser.BITAND)
				|| (type == FDMLParser.BITXOR) || (type == FDMLParser.BITOR)
				|| (type == FDMLParser.BITNOT)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Relational operators that a condition root may use alongside AND and OR.
	 */
	private boolean IsRelationalOperator(int type) {
		boolean ret = false;
		if ((type == FDMLParser.LT) || (type == FDMLParser.GT) || (type == FDMLParser.EQ)
				|| (type == FDMLParser.LE) || (type == FDMLParser.GE) || (type == FDMLParser.NE)
				|| (type == FDMLParser.LIKE) || (type == FDMLParser.NOT)) {
			ret = true;
		}
		return ret;
	}

	private boolean IsLogicOperator(int type) {
		boolean ret = false;
		if ((type == FDMLParser.AND) || (type == FDMLParser.OR)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Every item is analysed even after one fails, because each result is computed before the &&.
	 */
	private boolean AnalyseSelectClause(BaseTree ASTree) {
		boolean ret = true;

		for (int i = 0; i < ASTree.getChildCount(); i++) {
			BaseTree childTree = (BaseTree) ASTree.getChild(i);
			boolean temp = AnalyseSelectObject(childTree);
			ret = ret && temp;
		}

		return ret;
	}

	/**
	 * SELECT_TYPE_DATA units are plain object references and are the only ones checked for repeats
	 * by full name. SELECT_TYPE_EXP units are computed expressions, and SELECT_TYPE_ALL units are
	 * select-all.
	 */
	private boolean AnalyseSelectObject(BaseTree ASTree) {
		ExpAnalyseResult ret = new ExpAnalyseResult();
		BaseTree ExpTree;
		String Alias;
		QueryedUnit AQueryedUnit = new QueryedUnit();

		int StatementType = ASTree.getType();
		switch (StatementType) {
		case FDMLParser.SELECT_ITEM:
			ExpTree = (BaseTree) ASTree.getChild(0);
			ret = AnalyseCalcExpression(ExpTree);
			if (ret.getResult()) {
				AQueryedUnit.setCodeNode(ASTree);
				// A bare data name is a data unit, and its resolved full name must be new among
				// the data units of the statement. Anything else, including a function call, is an
				// expression unit.
				if (ret.getExpType() == ExpAnalyseResult.EXP_TYPE_ITEM) {
					AQueryedUnit.setType(QueryedUnit.SELECT_TYPE_DATA);
					DataNameObj DataName = this
							.CreateDataNameObjByNode(ExpTree);
					this.ReplaceDataSourceAlias(DataName);
					AQueryedUnit.setObjName(DataName);
					if (!AnalyseSelectUnit(AQueryedUnit.getObjName()
							.getFullName())) {
						ret.setResult(false);
						AddInfo(ENUM_ERROR_ANALYSE, ExpTree.getLine(),
								ExpTree.getCharPositionInLine(), "不能在一条语句中重复查询同一数据:"
										+ AQueryedUnit.getObjName().getFullName());
					}
				} else {
					AQueryedUnit.setType(QueryedUnit.SELECT_TYPE_EXP);
				}

				if (ret.getResult()) {
					// Child 1 is an optional AS alias. Without one, the alias is the rebuilt
					// source text upper-cased, so a.b.c with no alias is named A.B.C.
					BaseTree AliasTree = (BaseTree) ASTree.getChild(1);
					if (AliasTree != null) {
						Alias = AliasTree.getText().toUpperCase();
					} else {
						Alias = this.GetNodeText(ExpTree).toUpperCase();
					}
					// Aliases must be unique within the statement. A clash is reported at the
					// alias token when one was written, and otherwise at the expression.
					if (this.AnalyseSelectAlias(Alias)) {
						AQueryedUnit.setAlias(Alias);
						((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
								.AddQueryedUnit(AQueryedUnit);
					} else {
						ret.setResult(false);
						if (AliasTree != null) {
							AddInfo(ENUM_ERROR_ANALYSE, AliasTree.getLine(),
									AliasTree.getCharPositionInLine(),
									"查询单元别名重复:" + Alias);
						} else {
							AddInfo(ENUM_ERROR_ANALYSE, ExpTree.getLine(),
									ExpTree.getCharPositionInLine(),
									"查询单元重复:" + Alias);
						}
					}
				}
			}
			break;
		case FDMLParser.SELECT_ALL:
			ExpTree = (BaseTree) ASTree.getChild(0);
			ret = this.AnalyseSelectAll(ExpTree);
			if (ret.getResult()) {
				AQueryedUnit.setType(QueryedUnit.SELECT_TYPE_ALL);
				DataNameObj DataName = this.CreateDataNameObjByNode(ExpTree);
				this.ReplaceDataSourceAlias(DataName);
				AQueryedUnit.setObjName(DataName);
				AQueryedUnit.setCodeNode(ASTree);
				((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
						.AddQueryedUnit(AQueryedUnit);
			}
			break;
		default:
			AddInfo(ENUM_ERROR_ANALYSE, ASTree.getLine(), ASTree.getCharPositionInLine(),
					"不可识别的查询单元:" + ASTree.getText());
			break;
		}

		return ret.getResult();

	}

	/**
	 * True when the full name is not yet used by a data unit of the current select.
	 */
	private boolean AnalyseSelectUnit(String text) {

		if (FindSelectUnitName(text)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Matches only data units, ignoring case. The same object may therefore appear in two
	 * expressions, or in an expression and a plain item.
	 */
	private boolean FindSelectUnitName(String text) {
		final ArrayList<QueryedUnit> UnitList = ((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
				.getQueryedUnitList();
		for (int i = 0; i < UnitList.size(); i++) {
			QueryedUnit AUnit = UnitList.get(i);
			if ((AUnit.getType() == QueryedUnit.SELECT_TYPE_DATA)
					&& (AUnit.getObjName().getFullName()
							.compareToIgnoreCase(text) == 0)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Analyses a select item or standalone expression. Leaves go to the constant, identifier,
	 * reference and function analysers. A one-child node is accepted only for MINUS, and a
	 * two-child node only for calculation operators whose operand types combine under the operator
	 * rules. Operands are checked by AnalyseExpression in non-condition mode.
	 */
	private ExpAnalyseResult AnalyseCalcExpression(BaseTree ExpressionTree) {
		BaseTree Node_ExpLeft, Node_ExpRight;
		int ExpType;
		int count;
		ExpAnalyseResult ret = new ExpAnalyseResult();

		ExpType = ExpressionTree.getType();
		if (this.IsConstValue(ExpType)) {
			ret = this.AnalyseConst(ExpressionTree);
		} else if (ExpType == FDMLParser.ID) {
			ret = this.AnalyseID(ExpressionTree);
		} else if (ExpType == FDMLParser.DATA_NAME) {
			ret = this.AnalyseObjReference(ExpressionTree, false);
		} else if (ExpType == FDMLParser.FUNCTION) {
			ret = this.AnalyseFunction(ExpressionTree, false);
		} else {
			count = ExpressionTree.getChildCount();
			if (count == 0) {
				ret.setResult(false);
				AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
						ExpressionTree.getCharPositionInLine(),
						"不可识别的查询内容:" + ExpressionTree.getText());
			} else if (count == 1) {
				if (ExpressionTree.getType() == FDMLParser.MINUS) {
					Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
					ret = this.AnalyseExpression(Node_ExpLeft, false);

					ret.setExpType(ExpAnalyseResult.EXP_TYPE_ONE);
				} else {
					ret.setResult(false);
					AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
							ExpressionTree.getCharPositionInLine(),
							"查询内容必须是计算表达式:" + ExpressionTree.getText());
				}
			} else {
				if (this.IsCalcOperator(ExpressionTree.getType())) {
					Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
					Node_ExpRight = (BaseTree) ExpressionTree.getChild(1);

					ExpAnalyseResult temp1 = this.AnalyseExpression(
							Node_ExpLeft, false);
					ExpAnalyseResult temp2 = this.AnalyseExpression(
							Node_ExpRight, false);
					// 类型检查
					if (temp1.getResult() && temp2.getResult()) {
						ret = this
								.AnalyseExpressionType(ExpType, temp1, temp2);
						ret.setExpType(ExpAnalyseResult.EXP_TYPE_TWO);
						if (ret.getDataType() == DataObj.ENUM_TYPE_NULL) {
							ret.setResult(false);
							AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
									ExpressionTree.getCharPositionInLine(),
									"参与计算表达式的数据类型不匹配:" + ExpressionTree.getText());
						}
					} else {
						ret.setResult(false);
					}
				} else {
					ret.setResult(false);
					AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
							ExpressionTree.getCharPositionInLine(),
							"查询内容必须是计算表达式:" + ExpressionTree.getText());
				}
			}
		}

		// Unless the item is a function call, the result type must be a single result, the type
		// AnalyseObjReference assigns. A select item such as 1+2 with no data object is rejected.
		if (ret.getResult()) {
			if (ret.getExpType() != ExpAnalyseResult.EXP_TYPE_FUN) {
				if (ret.getDataType() != DataObj.ENUM_TYPE_SINGLERESULT) {
					ret.setResult(false);
					AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
							ExpressionTree.getCharPositionInLine(),
							"查询内容必须包含查询对象:" + ExpressionTree.getText());
				}
			}
		}

		// 记录表达式分析结果
		if (ret.getResult()) {
			PutExpAnalyseResult(ExpressionTree, ret);
		}

		return ret;
	}

	/**
	 * Skipped when no block is being analysed, as in expression mode, so stored types exist only
	 * for code compiles.
	 */
	private void PutExpAnalyseResult(BaseTree expressionTree,
			ExpAnalyseResult ret) {
		if (this.GlobalBlockAnalyseResult != null) {
			String expKey = GetExpKey(expressionTree);
			this.GlobalBlockAnalyseResult.setExpResult(expKey, ret);
		}
	}

	private String GetExpKey(BaseTree ExpressionTree) {
		return ExpressionTree.getLine() + "_"
				+ ExpressionTree.getCharPositionInLine() + "_"
				+ ExpressionTree.getText();
	}

	/**
	 * Validates a data name used as a value: the alias is resolved, the name must have three or
	 * four units, and then each unit must be registered. A four-unit name passes the count but
	 * fails in AnalyseDataObj, because FindPropName returns false. Passing names are recorded on
	 * the current statement, as condition entries in conditions and as query entries otherwise,
	 * and are typed as a single result.
	 */
	private ExpAnalyseResult AnalyseObjReference(BaseTree ExpressionTree,
			boolean ConditionFlag) {
		ExpAnalyseResult ret = new ExpAnalyseResult();

		DataNameObj DataName = this.CreateDataNameObjByNode(ExpressionTree);
		if (this.ReplaceDataSourceAlias(DataName)) {
			int objLevel = DataName.getUnitList().size();
			if ((objLevel != ENUM_OBJ_PARAM) && (objLevel != ENUM_OBJ_PROP)) {
				ret.setResult(false);
				AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
						ExpressionTree.getCharPositionInLine(),
						"必须使用有效的数据对象作为查询内容:" + DataName.getFullName());
			} else if (this.AnalyseDataObj(DataName)) {
				if (this.GlobalStatementAnalyseResult != null) {
					if (ConditionFlag) {
						if (this.GlobalStatementAnalyseResult
								.getType() == AnalyseResult_Statement.ENUM_STAT_SELECT) {
							((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
									.AddConditionEntryObj(DataName);
						} else {
							((AnalyseResult_QueryTimeStatement) this.GlobalStatementAnalyseResult)
									.AddConditionEntryObj(DataName);
						}
					} else {
						((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
								.AddQueryEntryObj(DataName);
					}
				}

				ret.setResult(true);
				ret.setDataType(DataObj.ENUM_TYPE_SINGLERESULT);
				ret.setExpType(ExpAnalyseResult.EXP_TYPE_ITEM);
			}
		}
		return ret;
	}

	/**
	 * Returns a new list in which the alias in the first unit is replaced by the source's units.
	 * It returns null when the first unit is not an alias or the result would exceed
	 * MAX_OBJ_LEVEL, and it reports nothing. For example, a source DEV1.YC with alias S turns S.X
	 * into DEV1.YC.X, which has three units.
	 */
	private ArrayList<String> ReplaceDataSourceAlias(ArrayList<String> dataName) {
		ArrayList<String> ReplaceUnitList = null;
		String FirstName = dataName.get(0);

		DataNameObj DataSourceName = this.FindDataSourceName(FirstName);
		if (DataSourceName != null) {
			ReplaceUnitList = new ArrayList<String>();
			int i;
			for (i = 0; i < DataSourceName.getUnitList().size(); i++) {
				ReplaceUnitList.add(DataSourceName.getUnitList().get(i));
			}
			for (i = 1; i < dataName.size(); i++) {
				ReplaceUnitList.add(dataName.get(i));
			}

			if (ReplaceUnitList.size() > this.MAX_OBJ_LEVEL) {
				// 失败的对象引用全部过滤掉
				ReplaceUnitList.clear();
				ReplaceUnitList = null;
			}
		}

		return ReplaceUnitList;
	}

	/**
	 * Rewrites the name's units in place with the same expansion. A name whose first unit is not
	 * an alias is left unchanged and still returns true. Only an expansion past four units fails,
	 * and that failure adds a message.
	 */
	private boolean ReplaceDataSourceAlias(DataNameObj dataName) {
		boolean ret = true;
		String FirstName = dataName.getUnitList().get(0);

		DataNameObj DataSourceName = this.FindDataSourceName(FirstName);
		if (DataSourceName != null) {
			ArrayList<String> ReplaceUnitList = new ArrayList<String>();
			int i;
			for (i = 0; i < DataSourceName.getUnitList().size(); i++) {
				ReplaceUnitList.add(DataSourceName.getUnitList().get(i));
			}
			for (i = 1; i < dataName.getUnitList().size(); i++) {
				ReplaceUnitList.add(dataName.getUnitList().get(i));
			}

			if (ReplaceUnitList.size() > this.MAX_OBJ_LEVEL) {
				ret = false;
				AddInfo(ENUM_ERROR_ANALYSE, dataName.getRow(), dataName.getCol(), "不可识别的数据对象:"
						+ dataName.getSourceName());
			} else {
				dataName.setUnitList(ReplaceUnitList);
			}
		}

		return ret;
	}

	/**
	 * Returns the first block source whose alias equals the unit, ignoring case. It returns null
	 * outside a block, as in expression mode.
	 */
	private DataNameObj FindDataSourceName(String firstName) {
		if (this.GlobalBlockAnalyseResult != null) {
			for (int i = 0; i < this.GlobalBlockAnalyseResult.getDataSourceList()
					.size(); i++) {
				DataNameObj ADataName = this.GlobalBlockAnalyseResult
						.getDataSourceList().get(i).getDataName();
				if (ADataName.getAlias().compareToIgnoreCase(
						firstName.toUpperCase()) == 0) {
					return ADataName;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * A constant's data type feeds OperateCheck and DataTypeCheck.
	 */
	private ExpAnalyseResult AnalyseConst(BaseTree expressionTree) {
		ExpAnalyseResult ret = new ExpAnalyseResult();
		int Node_Type = expressionTree.getType();
		try {
			// Only the token kind decides the type; the token text is not converted here.
			switch (Node_Type) {
			case FDMLParser.FLOAT:
				ret.setResult(true);
				ret.setDataType(DataObj.ENUM_TYPE_FLOAT);
				ret.setExpType(ExpAnalyseResult.EXP_TYPE_ITEM);
				break;
			case FDMLParser.INT:
				ret.setResult(true);
				ret.setDataType(DataObj.ENUM_TYPE_INT);
				ret.setExpType(ExpAnalyseResult.EXP_TYPE_ITEM);
				break;
			case FDMLParser.STRING:
				ret.setResult(true);
				ret.setDataType(DataObj.ENUM_TYPE_STRING);
				ret.setExpType(ExpAnalyseResult.EXP_TYPE_ITEM);
				break;
			default:
				ret.setResult(false);
				AddInfo(ENUM_ERROR_ANALYSE, expressionTree.getLine(),
						expressionTree.getCharPositionInLine(), "不可识别的常数类型:"
								+ expressionTree.getText());
				break;
			}
		} catch (NumberFormatException e) {
			ret.setResult(false);
			AddInfo(ENUM_ERROR_ANALYSE, expressionTree.getLine(),
					expressionTree.getCharPositionInLine(), "常数转换错误:"
							+ expressionTree.getText());
		}

		return ret;
	}

	/**
	 * In area mode the area creates the int object and it is added to the area's data table.
	 * Locally it gets the next address from newDataObjIndex. The other CreateNew helpers follow
	 * the same pattern with their own type key.
	 */
	private IntObj CreateNewIntObj() {
		IntObj ret;

		if (this.GlobleAreaObj != null) {
			ret = (IntObj) this.GlobleAreaObj.newData("INT", false);
			this.GlobleAreaObj.addData(ret);
		} else {
			ret = new IntObj();
			ret.setAddress(this.newDataObjIndex());
		}

		return ret;
	}

	private FloatObj CreateNewFloatObj() {
		FloatObj ret;

		if (this.GlobleAreaObj != null) {
			ret = (FloatObj) this.GlobleAreaObj.newData("FLOAT", false);
			this.GlobleAreaObj.addData(ret);
		} else {
			ret = new FloatObj();
			ret.setAddress(this.newDataObjIndex());
		}

		return ret;
	}

	private StringObj CreateNewStringObj() {
		StringObj ret;

		if (this.GlobleAreaObj != null) {
			ret = (StringObj) this.GlobleAreaObj.newData("STRING", false);
			this.GlobleAreaObj.addData(ret);
		} else {
			ret = new StringObj();
			ret.setAddress(this.newDataObjIndex());
		}

		return ret;
	}

	private TMResult CreateNewTMResult() {
		TMResult ret;

		if (this.GlobleAreaObj != null) {
			ret = (TMResult) this.GlobleAreaObj.newData("TMRESULT", false);
			this.GlobleAreaObj.addData(ret);
		} else {
			ret = new TMResult();
			ret.setAddress(this.newDataObjIndex());
		}

		return ret;
	}

	private SingleResultObj CreateNewSingleResultObj() {
		SingleResultObj ret;

		if (this.GlobleAreaObj != null) {
			ret = (SingleResultObj) this.GlobleAreaObj.newData(
					"SINGLERESULT", false);
			this.GlobleAreaObj.addData(ret);
		} else {
			ret = new SingleResultObj();
			ret.setAddress(this.newDataObjIndex());
		}

		return ret;
	}

	private MutilResultObj CreateNewMutilResultObj() {
		MutilResultObj ret;

		if (this.GlobleAreaObj != null) {
			ret = (MutilResultObj) this.GlobleAreaObj.newData(
					"MUTILRESULT", false);
			this.GlobleAreaObj.addData(ret);
		} else {
			ret = new MutilResultObj();
			ret.setAddress(this.newDataObjIndex());
		}

		return ret;
	}

	private TimeResult CreateNewTimeResultObj() {
		TimeResult ret;

		if (this.GlobleAreaObj != null) {
			ret = (TimeResult) this.GlobleAreaObj.newData(
					"TIMERESULT", false);
			this.GlobleAreaObj.addData(ret);
		} else {
			ret = new TimeResult();
			ret.setAddress(this.newDataObjIndex());
		}

		return ret;
	}

	/**
	 * 创建结果组对象
	 * 
	 * @return
	 */
	private ResultGroupObj CreateNewDataGroupObj() {
		ResultGroupObj ret;

		if (this.GlobleAreaObj != null) {
			// The result group is the only allocation that passes true as the second argument of
			// newData.
			ret = (ResultGroupObj) this.GlobleAreaObj.newData(
					"RESULTGROUP", true);
			this.GlobleAreaObj.addData(ret);
		} else {
			ret = new ResultGroupObj();
			ret.setAddress(this.newDataObjIndex());
		}

		return ret;
	}

	/**
	 * The AddToDataTable overloads add objects to the current block's data list, which
	 * FindInDataTableByValue searches. They need a block to be set.
	 */
	private void AddToDataTable(IntObj aIntObj) {
		this.GlobalBlockAnalyseResult.AddDataObj(aIntObj);
	}

	private void AddToDataTable(FloatObj aFloatObj) {
		this.GlobalBlockAnalyseResult.AddDataObj(aFloatObj);
	}

	private void AddToDataTable(DataResultObj aIntObj) {
		this.GlobalBlockAnalyseResult.AddDataObj(aIntObj);
	}

	/**
	 * Returns the first block data object with getObjType() 1 and INT type whose string value
	 * equals the number's decimal text, ignoring case. For example, 5 matches "5". It returns null
	 * when nothing matches.
	 */
	private DataObj FindInDataTableByValue(int intValue) {
		for (int i = 0; i < this.GlobalBlockAnalyseResult.getDataObjList()
				.size(); i++) {
			DataObj tempObj = this.GlobalBlockAnalyseResult.getDataObjList()
					.get(i);
			if (tempObj.getObjType() == 1) {
				if (tempObj.getDataType() == DataObj.ENUM_TYPE_INT) {
					String temp = String.valueOf(intValue);
					if (tempObj.getStringValue().compareToIgnoreCase(temp) == 0) {
						return tempObj;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Float variant of the search above. The value is turned into text with String.valueOf, so 2f
	 * is compared as "2.0" and an object holding "2" does not match.
	 */
	private DataObj FindInDataTableByValue(float FloatValue) {
		for (int i = 0; i < this.GlobalBlockAnalyseResult.getDataObjList()
				.size(); i++) {
			DataObj tempObj = this.GlobalBlockAnalyseResult.getDataObjList()
					.get(i);
			if (tempObj.getObjType() == 1) {
				if (tempObj.getDataType() == DataObj.ENUM_TYPE_FLOAT) {
					String temp = String.valueOf(FloatValue);
					if (tempObj.getStringValue().compareToIgnoreCase(temp) == 0) {
						return tempObj;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Needs a current block. Generation sets one before it reads any stored type.
	 */
	private ExpAnalyseResult GetExpAnalyseResult(String expKey) {
		return this.GlobalBlockAnalyseResult.getExpResult(expKey);
	}

	/**
	 * True when no unit of the current select already uses the alias.
	 */
	private boolean AnalyseSelectAlias(String text) {
		if (((AnalyseResult_SelectStatement) this.GlobalStatementAnalyseResult)
				.FindSelectUnitAlias(text)) {
			return false;
		}

		return true;
	}

	/**
	 * Select-all requires a name resolving to exactly two levels, a device and a data type; its
	 * result type is a data result.
	 */
	private ExpAnalyseResult AnalyseSelectAll(BaseTree SelectNode) {
		ExpAnalyseResult ret = this.AnalyseObjReferenceByLevel(SelectNode,
				ENUM_OBJ_DATA);
		if (!ret.getResult()) {
			AddInfo(ENUM_ERROR_ANALYSE, SelectNode.getLine(),
					SelectNode.getCharPositionInLine(), "必须使用合法的参数作为查询对象:"
							+ SelectNode.getText());
		}

		return ret;
	}

	/**
	 * Resolves the alias and requires exactly Level units before checking registration. A wrong
	 * count or a failed alias returns a result with nothing set and adds no message here, leaving
	 * the report to the caller.
	 */
	private ExpAnalyseResult AnalyseObjReferenceByLevel(BaseTree SelectNode,
			int Level) {
		ExpAnalyseResult ret = new ExpAnalyseResult();

		DataNameObj DataName = this.CreateDataNameObjByNode(SelectNode);
		if (this.ReplaceDataSourceAlias(DataName)
				&& (DataName.getUnitList().size() == Level)) {
			if (this.AnalyseDataObj(DataName)) {
				ret.setResult(true);
				ret.setDataType(DataObj.ENUM_TYPE_DATARESULT);
				ret.setExpType(ExpAnalyseResult.EXP_TYPE_ITEM);
			} else {
				ret.setResult(false);
				AddInfo(ENUM_ERROR_ANALYSE, SelectNode.getLine(),
						SelectNode.getCharPositionInLine(),
						"必须使用有效的数据对象作为查询内容:" + DataName.getFullName());
			}
		}

		return ret;
	}

	/**
	 * Recursively analyses an operand of a select item, function argument or condition.
	 * ConditionFlag is passed down, so data names are recorded as condition entries or query
	 * entries. Unlike AnalyseCalcExpression, it accepts any binary operator that the operator
	 * rules can type, so nested AND, OR and comparisons are allowed inside conditions.
	 */
	private ExpAnalyseResult AnalyseExpression(BaseTree ExpressionTree,
			boolean ConditionFlag) {
		BaseTree Node_ExpLeft, Node_ExpRight;
		int ExpType;
		int count;
		ExpAnalyseResult ret = new ExpAnalyseResult();

		ExpType = ExpressionTree.getType();
		if (this.IsConstValue(ExpType)) {
			ret = this.AnalyseConst(ExpressionTree);
		} else if (ExpType == FDMLParser.ID) {
			ret = this.AnalyseID(ExpressionTree);
		} else if (ExpType == FDMLParser.DATA_NAME) {
			ret = this.AnalyseObjReference(ExpressionTree, ConditionFlag);
		} else if (ExpType == FDMLParser.FUNCTION) {
			ret = this.AnalyseFunction(ExpressionTree, ConditionFlag);
		} else {
			count = ExpressionTree.getChildCount();
			if (count == 0) {
				ret.setResult(false);
				AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
						ExpressionTree.getCharPositionInLine(), "不可识别的查询对象:"
								+ ExpressionTree.getText());
			} else if (count == 1) {
				// 一元运算只支持取负
				Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
				// A one-child node's operand is analysed before the node itself is checked for
				// MINUS, so names inside it are recorded even when the node is then rejected.
				ret = this.AnalyseExpression(Node_ExpLeft, ConditionFlag);

				ret.setExpType(ExpAnalyseResult.EXP_TYPE_ONE);
				// Negating an int is typed as a float, matching the float zero used in
				// generation.
				if (ExpType == FDMLParser.MINUS) {
					int DataType = ret.getDataType();
					if (DataType == DataObj.ENUM_TYPE_INT) {
						ret.setDataType(DataObj.ENUM_TYPE_FLOAT);
					}
				} else {
					ret.setResult(false);
					AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
							ExpressionTree.getCharPositionInLine(),
							"不可识别的运算类型:" + ExpressionTree.getText());
				}
			} else {
				Node_ExpLeft = (BaseTree) ExpressionTree.getChild(0);
				Node_ExpRight = (BaseTree) ExpressionTree.getChild(1);

				ExpAnalyseResult temp1 = AnalyseExpression(Node_ExpLeft,
						ConditionFlag);
				ExpAnalyseResult temp2 = AnalyseExpression(Node_ExpRight,
						ConditionFlag);
				if (temp1.getResult() && temp2.getResult()) {
					// 类型检查
					ret = this
							.AnalyseExpressionType(ExpType, temp1, temp2);
					ret.setExpType(ExpAnalyseResult.EXP_TYPE_TWO);
					if (ret.getDataType() == DataObj.ENUM_TYPE_NULL) {
						ret.setResult(false);
						AddInfo(ENUM_ERROR_ANALYSE, ExpressionTree.getLine(),
								ExpressionTree.getCharPositionInLine(),
								"参与表达式的数据类型不匹配:" + ExpressionTree.getText());
					}
				} else {
					ret.setResult(false);
				}
			}
		}

		if (ret.getResult()) {
			PutExpAnalyseResult(ExpressionTree, ret);
		}

		return ret;
	}

	/**
	 * Asks the operator rules for the result type. A return of 0 leaves the result fresh and
	 * unset, and callers detect that through its data type.
	 */
	private ExpAnalyseResult AnalyseExpressionType(int ExpType,
			ExpAnalyseResult temp1, ExpAnalyseResult temp2) {
		ExpAnalyseResult ret = new ExpAnalyseResult();
		int ExpResultType = this.GlobalOperateManage.OperateCheck(ExpType,
				temp1.getDataType(), temp2.getDataType());
		if (ExpResultType != 0) {
			ret.setResult(true);
			ret.setDataType(ExpResultType);
		}
		return ret;
	}

	/**
	 * Only INT, FLOAT and STRING tokens count as constants.
	 */
	private boolean IsConstValue(int type) {
		if ((type == FDMLParser.INT) || (type == FDMLParser.FLOAT) || (type == FDMLParser.STRING)) {
			return true;
		} else {
			return false;
		}
	}

	private String GetNodeKey(BaseTree ExpressionTree) {
		return ExpressionTree.getLine() + "_"
				+ ExpressionTree.getCharPositionInLine()
				+ ExpressionTree.getText();
	}

	/**
	 * An identifier gets a fresh result with nothing set: no type, and no stored analysis.
	 */
	private ExpAnalyseResult AnalyseID(BaseTree IDTree) {
		ExpAnalyseResult ret = new ExpAnalyseResult();
		return ret;
	}

	/**
	 * One unit per child token, with single quotes removed, so a quoted unit such as 'DEV 1'
	 * becomes DEV 1.
	 */
	private ArrayList<String> GetUnitListInNode(BaseTree EntryNode) {
		ArrayList<String> ret = new ArrayList<String>();
		BaseTree ChildTree;

		for (int i = 0; i < EntryNode.getChildCount(); i++) {
			ChildTree = (BaseTree) EntryNode.getChild(i);
			ret.add(this.getRealText(ChildTree));
		}
		return ret;
	}

	private String getRealText(BaseTree childTree) {
		String ret = childTree.getText();
		ret = ret.replaceAll("'", "");
		return ret;
	}

	/**
	 * Checks each unit against the register in position order: device, data type, field or TM
	 * parameter, then property. Each failing level adds a message naming that unit. ret is
	 * overwritten at every level, so the value returned is the check of the last unit. A fifth
	 * unit reaches the default case and fails.
	 */
	private boolean AnalyseDataObj(DataNameObj dataName) {
		boolean ret = true;
		String DeviceName, DataType, FiledName, PropName;

		ArrayList<String> UnitList = dataName.getUnitList();
		DeviceName = "";
		DataType = "";
		FiledName = "";
		for (int i = 0; i < UnitList.size(); i++) {
			String entryName = UnitList.get(i);
			switch (i + 1) {
			case ENUM_OBJ_DEVICE:
				// 设备定义
				DeviceName = entryName;
				ret = this.FindDeviceName(DeviceName);
				if (!ret) {
					AddInfo(ENUM_ERROR_ANALYSE, dataName.getRow(), dataName.getCol(), "设备名称尚未定义:"
							+ entryName);
				}
				break;
			case ENUM_OBJ_DATA:
				// 数据定义
				DataType = entryName;
				ret = this.FindDataType(DeviceName, DataType);
				if (!ret) {
					AddInfo(ENUM_ERROR_ANALYSE, dataName.getRow(), dataName.getCol(), "类型名称尚未定义:"
							+ entryName);
				}
				break;
			case ENUM_OBJ_PARAM:
				// 参数定义
				FiledName = entryName;
				ret = this.FindFiledName(DeviceName, DataType, FiledName);
				if (!ret) {
					AddInfo(ENUM_ERROR_ANALYSE, dataName.getRow(), dataName.getCol(), "数据名称尚未定义:"
							+ entryName);
				}
				break;
			case ENUM_OBJ_PROP:
				// 属性字段定义
				PropName = entryName;
				ret = this.FindPropName(DeviceName, DataType, FiledName,
						PropName);
				if (!ret) {
					AddInfo(ENUM_ERROR_ANALYSE, dataName.getRow(), dataName.getCol(), "属性名称尚未定义:"
							+ entryName);
				}
				break;
			default:
				ret = false;
				AddInfo(ENUM_ERROR_ANALYSE, dataName.getRow(), dataName.getCol(), "不可识别的数据对象:"
						+ entryName);
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns false for every input, so a four-unit name never passes AnalyseDataObj.
	 */
	private boolean FindPropName(String deviceName, String dataType,
			String filedName, String propName) {
		// 不支持属性名称
		return false;
	}

	/**
	 * Without a register service every name passes. TM fields are looked up as parameters by
	 * device alone, and other fields as common fields by device, data type and field.
	 */
	private boolean FindFiledName(String deviceName, String dataType,
			String filedName) {
		if (this.GlobleRegisterService == null) {
			return true;
		}
		if (dataType.compareToIgnoreCase("TM") == 0) {
			if (((IDeviceInternal) this.GlobleRegisterService).getParameter(
					deviceName, filedName) == null) {
				return false;
			}
		} else {
			if (((IDeviceInternal) this.GlobleRegisterService).getCommonField(
					deviceName, dataType, filedName) == null) {
				return false;
			}
		}

		return true;
	}

	private boolean FindDataType(String deviceName, String dataType) {
		if (this.GlobleRegisterService == null) {
			return true;
		}
		if (((IDeviceInternal) this.GlobleRegisterService).getDataType(
				deviceName, dataType) == null) {
			return false;
		}
		return true;
	}

	private boolean FindDeviceName(String deviceName) {
		if (this.GlobleRegisterService == null) {
			return true;
		}
		if (((IDeviceInternal) this.GlobleRegisterService)
				.getDevice(deviceName) == null) {
			return false;
		}

		return true;
	}

	private ExpAnalyseResult AnalyseFunction(BaseTree FunctionTree,
			boolean conditionFlag) {
		int nodeType, paramCount;
		FunctionInfo tempFun;
		ExpAnalyseResult paramResult;
		BaseTree tempParam;
		String funName;

		ExpAnalyseResult ret = new ExpAnalyseResult();

		funName = this.getFunctionNameByNode(FunctionTree);
		tempFun = this.FunctionList.get(funName.toUpperCase());
		if (tempFun == null) {
			ret.setResult(false);
			AddInfo(ENUM_ERROR_ANALYSE, FunctionTree.getLine(),
					FunctionTree.getCharPositionInLine(), "未定义的函数名称:"
							+ funName);
			return ret;
		}

		BaseTree paramList = (BaseTree) FunctionTree
				.getFirstChildWithType(FDMLParser.PARAM_LIST);
		paramCount = tempFun.getParamCount();
		if (paramList.getChildCount() != paramCount) {
			ret.setResult(false);
			AddInfo(ENUM_ERROR_ANALYSE, FunctionTree.getLine(),
					FunctionTree.getCharPositionInLine(), "函数输入参数个数与定义不符:"
							+ funName);
			return ret;
		}

		for (int i = 0; i < paramCount; i++) {
			tempParam = (BaseTree) paramList.getChild(i);
			paramResult = AnalyseExpression(tempParam, conditionFlag);
			if (!paramResult.getResult()) {
				ret.setResult(false);
				return ret;
			}
			nodeType = paramResult.getDataType();
			if (!DataTypeCheck(nodeType, tempFun.getParamTypeList()[i])) {
				ret.setResult(false);
				AddInfo(ENUM_ERROR_ANALYSE, FunctionTree.getLine(),
						FunctionTree.getCharPositionInLine(), "函数第"
								+ (i + 1) + "个输入参数数据类型与定义不匹配:"
								+ funName);
				return ret;
			}
		}

		ret.setResult(true);
		ret.setDataType(tempFun.getReturnType());
		ret.setExpType(ExpAnalyseResult.EXP_TYPE_FUN);

		return ret;
	}

	/**
	 * Besides exact matches, a TM result and a single result are accepted where a base object is
	 * declared, and a TM result where a single result is declared. For example, a data object can
	 * be passed to SIN.
	 */
	private boolean DataTypeCheck(int dataType1, int dataType2) {
		if (dataType1 == dataType2) {
			return true;
		} else if (((dataType1 == DataObj.ENUM_TYPE_TMRESULT)
				|| (dataType1 == DataObj.ENUM_TYPE_SINGLERESULT))
				&& (dataType2 == DataObj.ENUM_TYPE_BASEOBJ)) {
			return true;
		} else if ((dataType1 == DataObj.ENUM_TYPE_TMRESULT)
				&& (dataType2 == DataObj.ENUM_TYPE_SINGLERESULT)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A dotted function name is built from all ID children, for example A.B.
	 */
	private String getFunctionNameByNode(BaseTree functionTree) {
		String ret = "";
		for (int i = 0; i < functionTree.getChildCount(); i++) {
			BaseTree temp = (BaseTree) functionTree.getChild(i);
			if (temp.getType() == FDMLParser.ID) {
				if (ret.length() > 0) {
					ret = ret + "." + temp.getText();
				} else {
					ret = temp.getText();
				}
			}
		}
		return ret;
	}

	/**
	 * AliasFlag is passed as true, so every DATA_SOURCE here must carry an alias. Every child is
	 * checked even after one fails.
	 */
	private boolean AnalyseFromStatement(BaseTree ASTree) {
		boolean ret = true;
		int StatementType;
		BaseTree SubTree;

		for (int i = 0; i < ASTree.getChildCount(); i++) {
			boolean temp;
			SubTree = (BaseTree) ASTree.getChild(i);
			StatementType = SubTree.getType();
			switch (StatementType) {
			case FDMLParser.DATA_SOURCE:
				temp = AnalyseSourceStatement(SubTree, true);
				break;
			default:
				temp = false;
				AddInfo(ENUM_ERROR_ANALYSE, ASTree.getLine(), ASTree.getCharPositionInLine(),
						"不可识别的语句类型:" + SubTree.getText());
				break;
			}
			ret = ret && temp;
		}

		return ret;
	}

	/**
	 * AnalyseDataSource must run first because it creates GlobalDataSourceObj, which this method
	 * then names and appends to the block. With AliasFlag false, the source text itself becomes
	 * the alias.
	 */
	private boolean AnalyseSourceStatement(BaseTree ASTree, boolean AliasFlag) {
		boolean ret = false, flag1, flag2;
		BaseTree Node_Source, Node_Alias;

		Node_Source = (BaseTree) (ASTree.getChild(0));
		flag1 = this.AnalyseDataSource(Node_Source);
		if (flag1) {
			if (ASTree.getChildCount() == 2) {
				Node_Alias = (BaseTree) (ASTree.getChild(1));
				flag2 = this.AnalyseDataSourceAlias(Node_Alias);
				ret = flag1 && flag2;
				if (ret) {
					// The alias is stored as written in the token. Later lookups in
					// FindDataSourceName compare it ignoring case.
					this.GlobalDataSourceObj.setAliasName(Node_Alias.getText()); // 设置数据源的别名。
				}
			} else {
				if (AliasFlag) {
					ret = false;
					AddInfo(ENUM_ERROR_ANALYSE, Node_Source.getLine(),
							Node_Source.getCharPositionInLine(),
							"多数据源定义时必须指定别名:" + Node_Source.getText());
				} else {
					this.GlobalDataSourceObj.setAliasName(Node_Source.getText());
					ret = true;
				}
			}
		}

		if (ret) {
			this.GlobalBlockAnalyseResult.AddDataSource(this.GlobalDataSourceObj);
		}

		return ret;
	}

	/**
	 * A source must be a registered name that does not overlap a source already in the block. Only
	 * then is a new source object created in GlobalDataSourceObj for AnalyseSourceStatement to
	 * finish.
	 */
	private boolean AnalyseDataSource(BaseTree Node_Source) {
		boolean ret = false;

		DataNameObj ADataName = this.CreateDataNameObjByNode(Node_Source);
		if (this.AnalyseDataObj(ADataName)) {
			if (CheckDataSourceName(ADataName)) {
				ret = true;
				this.GlobalDataSourceObj = new AnalyseResult_DataObj();
				this.GlobalDataSourceObj.setType(AnalyseResult_DataObj.OBJ_ENTRY);
				this.GlobalDataSourceObj.setDataName(ADataName);
			}
		} else {
			ret = false;
			AddInfo(ENUM_ERROR_ANALYSE, Node_Source.getLine(),
					Node_Source.getCharPositionInLine(), "必须使用有效的数据对象作为数据源内容:"
							+ ADataName.getFullName());
		}
		return ret;
	}

	/**
	 * 从语法分析结果节点创建查询对象名称
	 * 
	 * @param Node_Source
	 * @return
	 */
	private DataNameObj CreateDataNameObjByNode(BaseTree Node_Source) {
		// Fills the unit list with quotes removed, the dotted source text used in messages, and
		// the node's line and column as row and col.
		DataNameObj ret = new DataNameObj();
		ret.setUnitList(GetUnitListInNode(Node_Source));
		ret.setSourceName(GetSourceNameInNode(Node_Source));
		ret.setRow(Node_Source.getLine());
		ret.setCol(Node_Source.getCharPositionInLine());
		return ret;
	}

	/**
	 * Joins the unquoted units with dots and trims the final dot; for example, units A, B and C
	 * give A.B.C.
	 */
	private String GetSourceNameInNode(BaseTree EntryNode) {
		String SourceName = "";
		BaseTree ChildTree;

		for (int i = 0; i < EntryNode.getChildCount(); i++) {
			ChildTree = (BaseTree) EntryNode.getChild(i);
			SourceName = SourceName + this.getRealText(ChildTree) + ".";
		}

		if (SourceName.substring(SourceName.length() - 1)
				.compareToIgnoreCase(".") == 0) {
			SourceName = SourceName.substring(0, SourceName.length() - 1);
		}

		return SourceName;
	}

	/**
	 * 查询数据源中是否存在相同/类似的查询对象名称。
	 * 
	 * @param DataSourceName
	 * @return
	 */
	private boolean CheckDataSourceName(DataNameObj DataSourceName) {
		// Compares full names as plain substrings against every source already in the block. DEV1
		// is therefore rejected after DEV1.YC, and also after DEV10, because "DEV10" contains
		// "DEV1".
		boolean ret = true;
		for (int i = 0; i < this.GlobalBlockAnalyseResult.getDataSourceList()
				.size(); i++) {
			DataNameObj ADataName = this.GlobalBlockAnalyseResult
					.getDataSourceList().get(i).getDataName();
			// indexOf >= 0 flags one name appearing anywhere inside the other, the same name too.
			if (ADataName.getFullName().indexOf(DataSourceName.getFullName()) >= 0) {
				// 已有数据源名称包含了查询名称
				ret = false;
				AddInfo(ENUM_ERROR_ANALYSE, DataSourceName.getRow(), DataSourceName.getCol(),
						"数据源名称被已有数据源名称包含:"
								+ DataSourceName.getFullName());
				break;
			} else {
				if (DataSourceName.getFullName().indexOf(ADataName.getFullName()) >= 0) {
					// 查询名称包含已有数据源名称
					ret = false;
					AddInfo(ENUM_ERROR_ANALYSE, DataSourceName.getRow(),
							DataSourceName.getCol(), "数据源名称中包含已有数据源名称:"
									+ DataSourceName.getFullName());
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Rejects an alias already used by a source in the block, ignoring case. When a register
	 * service exists, it also rejects an alias equal to a device name, because alias replacement
	 * would otherwise shadow that device in every later name.
	 */
	private boolean AnalyseDataSourceAlias(BaseTree node_Obj) {
		boolean ret = true;

		for (int i = 0; i < this.GlobalBlockAnalyseResult.getDataSourceList()
				.size(); i++) {
			DataNameObj ADataName = this.GlobalBlockAnalyseResult
					.getDataSourceList().get(i).getDataName();
			if (node_Obj.getText().equalsIgnoreCase(ADataName.getAlias())) {
				// 已有数据源使用相同别名
				ret = false;
				AddInfo(ENUM_ERROR_ANALYSE, node_Obj.getLine(),
						node_Obj.getCharPositionInLine(), "数据源别名重复定义:"
								+ node_Obj.getText());
				break;
			}
		}

		if (this.GlobleRegisterService != null) {
			if (FindDeviceName(node_Obj.getText())) {
				// 存在与别名相同的设备名称
				ret = false;
				AddInfo(ENUM_ERROR_ANALYSE, node_Obj.getLine(),
						node_Obj.getCharPositionInLine(), "不能使用设备名称作为数据源别名:"
								+ node_Obj.getText());
			}
		}

		return ret;
	}

	/**
	 * Reads the begin and end tokens, cuts their first and last characters, and parses the rest
	 * with Str2Date. Equal times pass; only a begin later than the end is rejected. The dates are
	 * stored on the block and become its common time range during generation.
	 */
	private boolean AnalyseTimeDefineStatement(BaseTree StatementTree) {
		BaseTree Node_Begin, Node_End;
		String DateString;
		Date Date_Begin, Date_End;

		Node_Begin = (BaseTree) StatementTree.getChild(0);
		DateString = Node_Begin.getText();
		Date_Begin = this.Str2Date(DateString.substring(1,
				DateString.length() - 1));
		if (Date_Begin == null) {
			AddInfo(ENUM_ERROR_ANALYSE, Node_Begin.getLine(),
					Node_Begin.getCharPositionInLine(), "开始时间转换错误:"
							+ Node_Begin.getText());
			return false;
		}

		Node_End = (BaseTree) StatementTree.getChild(1);
		DateString = Node_End.getText();
		Date_End = this.Str2Date(DateString.substring(1,
				DateString.length() - 1));
		if (Date_End == null) {
			AddInfo(ENUM_ERROR_ANALYSE, Node_End.getLine(), Node_End.getCharPositionInLine(),
					"结束时间转换错误:" + Node_End.getText());
			return false;
		}

		if (Date_Begin.after(Date_End)) {
			AddInfo(ENUM_ERROR_ANALYSE, Node_Begin.getLine(),
					Node_Begin.getCharPositionInLine(), "开始时间不能晚于结束时间:"
							+ Node_Begin.getText() + "," + Node_End.getText());
			return false;
		}

		this.GlobalBlockAnalyseResult.setBeginDate(Date_Begin);
		this.GlobalBlockAnalyseResult.setEndDate(Date_End);

		return true;
	}

	/**
	 * Uses the pattern with milliseconds when the text contains a dot, and the whole-seconds
	 * pattern otherwise. SimpleDateFormat is lenient by default, so an out-of-range field such as
	 * month 13 rolls over instead of failing. A parse failure prints the stack trace and returns
	 * null.
	 */
	private Date Str2Date(String str) {

		SimpleDateFormat format;
		if (str.contains(".")) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		} else {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Returns null rather than an empty list when there are no messages.
	 */
	private ArrayList<CompilerInfoUnit> GetInfoList() {
		if (this.GlobalParser.InfoList.size() > 0) {
			return this.GlobalParser.InfoList;
		} else {
			return null;
		}
	}

	/**
	 * When set, a time query whose condition objects share one engine compiles into a single
	 * engine-side statement. Reset does not change the flag.
	 */
	public boolean isInsideEngineMode() {
		return InsideEngineMode;
	}

	public void setInsideEngineMode(boolean insideEngineMode) {
		InsideEngineMode = insideEngineMode;
	}

	/**
	 * Appends every upper-cased name in the table, built-in and external, in HashMap order, which
	 * is not defined.
	 */
	public void GetBulitInFunction(ArrayList<String> ret) {
		for (Map.Entry<String, FunctionInfo> entry : this.FunctionList
				.entrySet()) {
			String temp = entry.getKey();
			ret.add(temp);
		}
	}
}
