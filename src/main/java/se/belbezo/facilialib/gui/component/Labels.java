/*
 * Supplies the library's user-interface texts as public static final fields. Most are filled by
 * calling BelbezoLibMessages.getString with a key of the form Labels.Something, and a few are set
 * to fixed English literals. All lookups run once, while the class is initialized, so callers read
 * plain fields and each field keeps the text returned at that moment for as long as the class
 * stays loaded. The single method, dottify, uses one looked-up text, DOTTIFY, as a
 * java.util.Formatter pattern and substitutes its argument into it. Literal String fields are
 * compile-time constants that javac copies into calling classes, while looked-up fields are read
 * at run time.
 */
package se.belbezo.facilialib.gui.component;

import se.belbezo.facilialib.resources.BelbezoLibMessages;

/***
 * Class which contains text messages in resource bundle. 
 * 
 * The purpose of this class is to keep 
 * the translation work in central place.
 * 
 */
public class Labels{
    
    /**
     * Initializers run one by one in textual order during class initialization. That is triggered
     * by the first read of any field that is not a compile-time constant, or by the first call to
     * dottify. If any getString call here throws, initialization fails with
     * ExceptionInInitializerError, and every later use of Labels then fails with
     * NoClassDefFoundError.
     */
    public static final String ABOUT = BelbezoLibMessages.getString("Labels.About");
    /**
     * These values come from a method call, so none of them is a compile-time constant. They
     * cannot serve as switch case labels or annotation values, and changing a bundle entry changes
     * the text without recompiling callers. A key is passed exactly as written. A key with no
     * bundle entry still compiles, and what happens then is up to getString.
     */
    public static final String ABS_TOL = BelbezoLibMessages.getString("Labels.AbsoluteErrorTolerance");
    public static final String ACCEPT = BelbezoLibMessages.getString("Labels.Accept");
    public static final String ADD = BelbezoLibMessages.getString("Labels.Add");
    public static final String ADVANCED = BelbezoLibMessages.getString("Labels.Advanced");
    public static final String ALL = BelbezoLibMessages.getString("Labels.All");
    public static final String ALL_INPUTS = BelbezoLibMessages.getString("Labels.AllInputs");
    public static final String ALLOW_AUTO = BelbezoLibMessages.getString("Labels.AllowAutomaticConnections");
    public static final String ALLOW_MULTIPLE = BelbezoLibMessages.getString("Labels.AllowMultipleConnections");
    public static final String APPEARANCE = BelbezoLibMessages.getString("Labels.Appearance");
    public static final String APPLY = BelbezoLibMessages.getString("Labels.Apply");
    public static final String ATOMIC_NUMBER = BelbezoLibMessages.getString("Labels.AtomicNumber");
    public static final String AUTHOR = BelbezoLibMessages.getString("Labels.Author");
    public static final String AUTO = BelbezoLibMessages.getString("Labels.Auto");
    public static final String AUTO_MANAGED = BelbezoLibMessages.getString("Labels.AutoManaged");
    public static final String AUTO_RANGE = BelbezoLibMessages.getString("Labels.AutoRange");
    public static final String AVAILABLE = BelbezoLibMessages.getString("Labels.Available");
    public static final String AXIS = BelbezoLibMessages.getString("Labels.Axis");
    public static final String BACK = BelbezoLibMessages.getString("Labels.Back");
    public static final String BACKGROUND_IMAGE = BelbezoLibMessages.getString("Labels.BackgroundImage");
    /**
     * The key here is BackgroundShown, not a word built from the field name. Searching the bundle
     * for BackgroundVisible finds nothing, so take the key from the argument instead.
     */
    public static final String BACKGROUND_VISIBLE = BelbezoLibMessages.getString("Labels.BackgroundShown");
    public static final String BATCH = BelbezoLibMessages.getString("Labels.Batch");
    /**
     * Key BinEstimationRoutine does not follow the field name. Renaming the field is a Java-only
     * change, while renaming the key also needs the bundle entry renamed to the same string.
     */
    public static final String BIN_SIZE = BelbezoLibMessages.getString("Labels.BinEstimationRoutine");
    public static final String BLOCKS = BelbezoLibMessages.getString("Labels.Blocks");
    public static final String BOTTOM = BelbezoLibMessages.getString("Labels.Bottom");
    public static final String BRANCHING_RATIO = BelbezoLibMessages.getString("Labels.BranchingRatio");
    public static final String BYTE = BelbezoLibMessages.getString("Labels.Byte");
    public static final String CALCULATE = BelbezoLibMessages.getString("Labels.Calculate");
    public static final String CALCULATIONS = BelbezoLibMessages.getString("Labels.Calculations");
    public static final String CALCULATOR = BelbezoLibMessages.getString("Labels.Calculator");
    public static final String CANCEL = BelbezoLibMessages.getString("Labels.Cancel");
    public static final String CATEGORY = BelbezoLibMessages.getString("Labels.Category");
    public static final String CHARTS = BelbezoLibMessages.getString("Labels.Charts");
    public static final String CLONE = BelbezoLibMessages.getString("Labels.Clone");
    public static final String CLOSE = BelbezoLibMessages.getString("Labels.Close");
    public static final String CLOSE_ALL = BelbezoLibMessages.getString("Labels.CloseAll");
    public static final String COLOR = BelbezoLibMessages.getString("Labels.Color");
    /**
     * Key BackgroundColorUsed differs from the field name COLOR_VISIBLE. BACKGROUND_VISIBLE above
     * and this field read two separate entries.
     */
    public static final String COLOR_VISIBLE = BelbezoLibMessages.getString("Labels.BackgroundColorUsed");
    public static final String COLUMN = BelbezoLibMessages.getString("Labels.Column");
    public static final String COMMENT = BelbezoLibMessages.getString("Labels.Comment");
    public static final String COMPARTMENTS = BelbezoLibMessages.getString("Labels.Compartments");
    public static final String CONNECTED_INPUT = BelbezoLibMessages.getString("Labels.ConnectedInput");
    public static final String CONNECTED_OUTPUT = BelbezoLibMessages.getString("Labels.ConnectedOutput");
    public static final String CONNECTIONS = BelbezoLibMessages.getString("Labels.Connections");
    public static final String CONVERT = BelbezoLibMessages.getString("Labels.Convert");
    public static final String COPYRIGHT = BelbezoLibMessages.getString("Labels.Copyright");
    public static final String CORRELATION = BelbezoLibMessages.getString("Labels.Correlation");
    public static final String CORRELATION_ENABLED = BelbezoLibMessages.getString("Labels.CorrelationEnabled");
    public static final String CREATE = BelbezoLibMessages.getString("Labels.Create");;
    public static final String CYCLIC = BelbezoLibMessages.getString("Labels.Cyclic");
    public static final String DATA = BelbezoLibMessages.getString("Labels.Data");
    public static final String DATABASE = BelbezoLibMessages.getString("Labels.Database");
    public static final String DATE = BelbezoLibMessages.getString("Labels.Date");
    public static final String DAUGHTER_NUCLIDE = BelbezoLibMessages.getString("Labels.DaughterNuclide");
    public static final String DB_GUID = BelbezoLibMessages.getString("Labels.DbGUID");
    public static final String DECAY = BelbezoLibMessages.getString("Labels.Decay");
    /**
     * The key is spelled DesintegrationConstant. Lookups pass the string unchanged, so the bundle
     * entry has to carry that same spelling for this field to pick up its text.
     */
    public static final String DECAY_CONSTANT = BelbezoLibMessages.getString("Labels.DesintegrationConstant");
    public static final String DECAY_UNIT = BelbezoLibMessages.getString("Labels.DecayUnit");
    public static final String DECIMAL = BelbezoLibMessages.getString("Labels.Decimal");
    public static final String DEFAULT = BelbezoLibMessages.getString("Labels.Default");
    public static final String DELAY_TIME = BelbezoLibMessages.getString("Labels.DelayTime");
    public static final String DESCRIPTION = BelbezoLibMessages.getString("Labels.Description");
    public static final String DETAILS = BelbezoLibMessages.getString("Labels.Details");
    public static final String DETERMINISTIC = BelbezoLibMessages.getString("Labels.Deterministic");
    public static final String DIFFERENTIAL_EQUATION = BelbezoLibMessages.getString("Labels.DifferentialEquation");
    public static final String DIGITS = BelbezoLibMessages.getString("Labels.Digits");
    public static final String DIMENSION = BelbezoLibMessages.getString("Labels.Dimension");
    public static final String DIRECTION = BelbezoLibMessages.getString("Labels.Direction");
    public static final String DISABLED = BelbezoLibMessages.getString("Labels.Disabled");
    /**
     * Field DISCRETE_TIME_POINTS reads key DiscreteTimeSeries. That key is distinct from the
     * TimeSeries and TimePoints keys used further down, so the three fields can hold different
     * texts.
     */
    public static final String DISCRETE_TIME_POINTS = BelbezoLibMessages.getString("Labels.DiscreteTimeSeries");
    public static final String DISPLAY_NAME = BelbezoLibMessages.getString("Labels.DisplayName");
    public static final String DOCUMENT = BelbezoLibMessages.getString("Labels.Document");
    public static final String DOCUMENTS = BelbezoLibMessages.getString("Labels.Documents");
    public static final String DONE = BelbezoLibMessages.getString("Labels.Done");
	/**
	 * Holds a format pattern rather than plain text. dottify passes it to String.format, so the
	 * translated entry follows java.util.Formatter syntax. A literal percent sign in it must be
	 * written %%, and its first conversion must accept a single String argument.
	 */
	public static final String DOTTIFY = BelbezoLibMessages.getString("Labels.Dots");
    public static final String DOWN = BelbezoLibMessages.getString("Labels.Down");
    public static final String DY_DT = BelbezoLibMessages.getString("Labels.DyDt");
    public static final String ECOLEGO = BelbezoLibMessages.getString("Labels.Ecolego");
    public static final String EDIT = BelbezoLibMessages.getString("Labels.Edit");
    public static final String EDITABLE = BelbezoLibMessages.getString("Labels.Editable");
    public static final String EDITOR = BelbezoLibMessages.getString("Labels.Editor");
    public static final String ELEMENT = BelbezoLibMessages.getString("Labels.Element");
    public static final String EMPTY = BelbezoLibMessages.getString("Labels.Empty");
    public static final String ENABLED = BelbezoLibMessages.getString("Labels.Enabled");
    public static final String END = BelbezoLibMessages.getString("Labels.End");
    public static final String ENTER = BelbezoLibMessages.getString("Labels.Enter");
    public static final String EQUATION = BelbezoLibMessages.getString("Labels.Equation");
    public static final String ERROR = BelbezoLibMessages.getString("Labels.Error");
    public static final String ERRORS = BelbezoLibMessages.getString("Labels.Errors");
    public static final String EVALUATION_MODE = BelbezoLibMessages.getString("Labels.EvaluationMode");
    public static final String EVENT = BelbezoLibMessages.getString("Labels.Event");
    public static final String EXCEL = BelbezoLibMessages.getString("Labels.Excel");
    public static final String EXIT = BelbezoLibMessages.getString("Labels.Exit");
    public static final String EXPORT = BelbezoLibMessages.getString("Labels.Export");
    public static final String EXPRESSION = BelbezoLibMessages.getString("Labels.Expression");
    public static final String EXPRESSIONS = BelbezoLibMessages.getString("Labels.Expressions");
    public static final String FILE = BelbezoLibMessages.getString("Labels.File");
    public static final String FILTER = BelbezoLibMessages.getString("Labels.Filter");
    public static final String FILTER_VALUES_BELOW = BelbezoLibMessages.getString("Labels.FilterValuesBelow");
    public static final String FILTERS = BelbezoLibMessages.getString("Labels.Filters");
    public static final String FIND = BelbezoLibMessages.getString("Labels.Find");
    public static final String FIRST = BelbezoLibMessages.getString("Labels.First");
    public static final String FOLDER = BelbezoLibMessages.getString("Labels.Folder");
    public static final String FONT = BelbezoLibMessages.getString("Labels.Font");
    public static final String FORMAT = BelbezoLibMessages.getString("Labels.Format");
    public static final String FORWARD = BelbezoLibMessages.getString("Labels.Forward");
    public static final String FROM = BelbezoLibMessages.getString("Labels.From");
    public static final String FULL_NAME = BelbezoLibMessages.getString("Labels.FullName");
    public static final String FUNCTIONS = BelbezoLibMessages.getString("Labels.Functions");
    public static final String GENERAL = BelbezoLibMessages.getString("Labels.General");
    public static final String GENERAL_VARIABLES = BelbezoLibMessages.getString("Labels.GeneralVariables");
    public static final String GENERATE = BelbezoLibMessages.getString("Labels.Generate");
    /**
     * Reads key GB, unlike the spelled-out Kilobyte and Megabyte keys of KILOBYTE and MEGABYTE.
     * BYTE reads its own Byte key, and the four are separate entries with no shared key prefix to
     * search on.
     */
    public static final String GIGABYTE = BelbezoLibMessages.getString("Labels.GB");
    public static final String GLASS_EFFECT = BelbezoLibMessages.getString("Labels.GlassEffect");
    public static final String GRAPH = BelbezoLibMessages.getString("Labels.Graph");
    public static final String GROUP = BelbezoLibMessages.getString("Labels.Group");
    public static final String GUID = BelbezoLibMessages.getString("Labels.GUID");
    public static final String HALF_LIFE_UNIT = BelbezoLibMessages.getString("Labels.HalfLifeUnit");
    /**
     * HALFLIFE and HALF_LIFE_UNIT read separate keys, HalfLife and HalfLifeUnit. The field names
     * differ by an underscore, while the keys differ by the Unit suffix.
     */
    public static final String HALFLIFE = BelbezoLibMessages.getString("Labels.HalfLife");
    public static final String HANDLE_DECAY = BelbezoLibMessages.getString("Labels.HandleDecay");
    public static final String HAS_CHANGED = BelbezoLibMessages.getString("Labels.HasChanged");
    public static final String HEADER = BelbezoLibMessages.getString("Labels.Header");
    public static final String HEADERS = BelbezoLibMessages.getString("Labels.Headers");
    public static final String HEIGHT = BelbezoLibMessages.getString("Labels.Height");
    public static final String HELP = BelbezoLibMessages.getString("Labels.Help");
    public static final String HIDE = BelbezoLibMessages.getString("Labels.Hide");
    public static final String HISTORY = BelbezoLibMessages.getString("Labels.History");
    public static final String HOME = BelbezoLibMessages.getString("Labels.Home");
    public static final String HOST = BelbezoLibMessages.getString("Labels.Host");
    /**
     * Assigned a literal instead of a bundle lookup, so the text is the same in every language. As
     * a compile-time constant it is copied into each class that reads it, so changing it means
     * recompiling those classes as well.
     */
    public static final String ICON = "Icon";
    /**
     * Key Identity, not ID. The GUID and DbGUID keys above are separate entries.
     */
    public static final String ID = BelbezoLibMessages.getString("Labels.Identity");
    public static final String IMAGE = BelbezoLibMessages.getString("Labels.Image");
    public static final String IMAGE_VISIBLE = BelbezoLibMessages.getString("Labels.ImageShown");
    public static final String IMPORT = BelbezoLibMessages.getString("Labels.Import");
    public static final String IN_USE = BelbezoLibMessages.getString("Labels.InUse");
    public static final String INCLUDE_SOLVER_TIME_VECTOR = BelbezoLibMessages.getString("Labels.IncludeSolverTimeVector");
    public static final String INDEX = BelbezoLibMessages.getString("Labels.Index");
    /**
     * The digit in INDEX_LIST_1 and INDEX_LIST_2 becomes a word in the key, FirstIndexList and
     * SecondIndexList, while INDEX_LISTS below reads IndexLists.
     */
    public static final String INDEX_LIST_1 = BelbezoLibMessages.getString("Labels.FirstIndexList");
    public static final String INDEX_LIST_2 = BelbezoLibMessages.getString("Labels.SecondIndexList");
    public static final String INDEX_LISTS = BelbezoLibMessages.getString("Labels.IndexLists");
    public static final String INDICES = BelbezoLibMessages.getString("Labels.Indices");
    public static final String INFORMATION = BelbezoLibMessages.getString("Labels.Information");
    public static final String INITAL_CONDITION = BelbezoLibMessages.getString("Labels.InitialCondition");
    public static final String INITIAL_VALUE = BelbezoLibMessages.getString("Labels.InitialValue");
    public static final String INPUT = BelbezoLibMessages.getString("Labels.Input");
    public static final String INPUT_FROM = BelbezoLibMessages.getString("Labels.InputFrom");
    public static final String INPUTS = BelbezoLibMessages.getString("Labels.Inputs");
    public static final String INSERT_DATE = BelbezoLibMessages.getString("Labels.InsertDate");
    public static final String INTERPOLATION = BelbezoLibMessages.getString("Labels.Interpolation");
    public static final String ITERATION = BelbezoLibMessages.getString("Labels.Iteration");
    public static final String IZA = BelbezoLibMessages.getString("Labels.IZA");
    public static final String KILOBYTE = BelbezoLibMessages.getString("Labels.Kilobyte");
    public static final String LANGUAGE = BelbezoLibMessages.getString("Labels.Language");
    public static final String LAYOUT = BelbezoLibMessages.getString("Labels.Layout");
    public static final String LEFT = BelbezoLibMessages.getString("Labels.Left");
    public static final String LEGEND = BelbezoLibMessages.getString("Labels.Legend");
    public static final String LIBRARY = BelbezoLibMessages.getString("Labels.Library");
    /**
     * Key ChartLines, and SHAPES further down likewise reads ChartShapes. These keys carry a Chart
     * prefix that the field names drop.
     */
    public static final String LINES = BelbezoLibMessages.getString("Labels.ChartLines");
    public static final String LOG_X = BelbezoLibMessages.getString("Labels.LogX");
    public static final String LOG_Y = BelbezoLibMessages.getString("Labels.LogY");
    public static final String LOGARITHMIC = BelbezoLibMessages.getString("Labels.Logarithmic");
    public static final String LOOKUP_TABLES = BelbezoLibMessages.getString("Labels.LookupTables");
    public static final String LOWER_PERCENTILE = BelbezoLibMessages.getString("Labels.LowerPercentile");
    public static final String LOWER_SATURATION = BelbezoLibMessages.getString("Labels.LowerSaturation");
    public static final String MAPPED = BelbezoLibMessages.getString("Labels.Mapped");
    public static final String MAPPED_INDICES = BelbezoLibMessages.getString("Labels.MappedIndices");
    public static final String MAPPED_TO = BelbezoLibMessages.getString("Labels.MappedTo");
    public static final String MAPPING = BelbezoLibMessages.getString("Labels.Mapping");
    /**
     * Sits among the M entries although the list is otherwise roughly alphabetical. Order has no
     * effect on the values, since each initializer reads only its own key.
     */
    public static final String PINNED = BelbezoLibMessages.getString("Labels.Pinned");
    public static final String MASS_NUMBER = BelbezoLibMessages.getString("Labels.MassNumber");
    public static final String MATERIALS = BelbezoLibMessages.getString("Labels.Materials");
    public static final String MATRIX = BelbezoLibMessages.getString("Labels.Matrix");
    /**
     * MAX and MIN read Maximum and Minimum. These are separate entries from the MaxValue and
     * MinValue keys of MAX_VALUE and MIN_VALUE, so the short and long forms can be translated
     * differently.
     */
    public static final String MAX = BelbezoLibMessages.getString("Labels.Maximum");
    public static final String MAX_NUMBER_OF_BINS = BelbezoLibMessages.getString("Labels.MaxNoBins");
    public static final String MAX_VALUE = BelbezoLibMessages.getString("Labels.MaxValue");
    public static final String MEGABYTE = BelbezoLibMessages.getString("Labels.Megabyte");
    public static final String MESSAGE = BelbezoLibMessages.getString("Labels.Message");
    public static final String METHOD = BelbezoLibMessages.getString("Labels.Method");
    public static final String MIN = BelbezoLibMessages.getString("Labels.Minimum");
    public static final String MIN_VALUE = BelbezoLibMessages.getString("Labels.MinValue");
    public static final String MODEL = BelbezoLibMessages.getString("Labels.Model");
    public static final String MODELLING = BelbezoLibMessages.getString("Labels.Modelling");
    public static final String NAME = BelbezoLibMessages.getString("Labels.Name");
    /**
     * Key LabelVisible, although the field is NAME_VISIBLE.
     */
    public static final String NAME_VISIBLE = BelbezoLibMessages.getString("Labels.LabelVisible");
    public static final String NAVIGATE = BelbezoLibMessages.getString("Labels.Navigate");
    public static final String NEUTRON_NUMBER = BelbezoLibMessages.getString("Labels.NeutronNumber");
    public static final String NEW = BelbezoLibMessages.getString("Labels.New");
    public static final String NEW_VALUE = BelbezoLibMessages.getString("Labels.NewValue");
    public static final String NO = BelbezoLibMessages.getString("Labels.No");
    public static final String NO_LEGEND = BelbezoLibMessages.getString("Labels.NoLegend");
    public static final String NON_NEGATIVE = BelbezoLibMessages.getString("Labels.NonNegative");
    public static final String NONE = BelbezoLibMessages.getString("Labels.None");
    public static final String NOT_EDITABLE = BelbezoLibMessages.getString("Labels.NotEditable");
    public static final String NOT_IN_USE = BelbezoLibMessages.getString("Labels.NotInUse");
    public static final String NOT_VISIBLE_IN_PLAYER = BelbezoLibMessages.getString("Labels.NotVisibleInPlayer");
    public static final String NUCLIDE = BelbezoLibMessages.getString("Labels.Nuclide");
    public static final String NUCLIDE_CHAIN = BelbezoLibMessages.getString("Labels.NuclideChain");
    public static final String NUCLIDE_CHAINS = BelbezoLibMessages.getString("Labels.NuclideChains");
    public static final String NUCLIDES = BelbezoLibMessages.getString("Labels.Nuclides");
    public static final String NUMBER_OF_BINS = BelbezoLibMessages.getString("Labels.NumberOfBins");
    public static final String OBJECT = BelbezoLibMessages.getString("Labels.Object");
    public static final String OBJECTS = BelbezoLibMessages.getString("Labels.Objects");
    /**
     * Key Ok, written with a lowercase k. The key string is passed exactly as written, case
     * included.
     */
    public static final String OK = BelbezoLibMessages.getString("Labels.Ok");
    public static final String OLD_VALUE = BelbezoLibMessages.getString("Labels.OldValue");
    public static final String ONLY_REQUIRED = BelbezoLibMessages.getString("Labels.OnlyRequired");
    public static final String OPEN = BelbezoLibMessages.getString("Labels.Open");
    public static final String OPERATION = BelbezoLibMessages.getString("Labels.Operation");
    public static final String OPERATOR = BelbezoLibMessages.getString("Labels.Operator");
    public static final String OPTION = BelbezoLibMessages.getString("Labels.Option");
    public static final String OPTIONS = BelbezoLibMessages.getString("Labels.Options");
    public static final String ORIGINAL = BelbezoLibMessages.getString("Labels.Original");
    public static final String OTHER = BelbezoLibMessages.getString("Labels.Other");
    public static final String OUTPUT = BelbezoLibMessages.getString("Labels.Output");
    public static final String OUTPUT_TO = BelbezoLibMessages.getString("Labels.OutputTo");
    public static final String OUTPUTS = BelbezoLibMessages.getString("Labels.Outputs");
    public static final String PARAMETER_OPTIMIZATION = BelbezoLibMessages.getString("Labels.ParameterOptimization");
    public static final String PARAMETERS = BelbezoLibMessages.getString("Labels.Parameters");
    public static final String PARENT = BelbezoLibMessages.getString("Labels.Parent");
    public static final String PARENT_NUCLIDE = BelbezoLibMessages.getString("Labels.ParentNuclide");
    public static final String PASSWORD = BelbezoLibMessages.getString("Labels.Password");
    public static final String PATTERN = BelbezoLibMessages.getString("Labels.Pattern");
    public static final String PDF = BelbezoLibMessages.getString("Labels.PDF");
    public static final String PERCENTILE = BelbezoLibMessages.getString("Labels.Percentile");
    public static final String PLOT = BelbezoLibMessages.getString("Labels.Plot");
    public static final String PREFERENCES = BelbezoLibMessages.getString("Labels.Preferences");
    public static final String PREVIEW = BelbezoLibMessages.getString("Labels.Preview");
    public static final String PRINT = BelbezoLibMessages.getString("Labels.Print");
    public static final String PROBABILISTIC = BelbezoLibMessages.getString("Labels.Probabilistic");
    public static final String PROJECTS = BelbezoLibMessages.getString("Labels.Projects");
    public static final String PROPERTIES = BelbezoLibMessages.getString("Labels.Properties");
    public static final String PROPERTY = BelbezoLibMessages.getString("Labels.Property");
    /**
     * Reads key RSquared, which shares no text with the field name.
     */
    public static final String R2 = BelbezoLibMessages.getString("Labels.RSquared");
    public static final String RADIONUCLIDE = BelbezoLibMessages.getString("Labels.Radionuclide");
    public static final String RADIONUCLIDES = BelbezoLibMessages.getString("Labels.Radionuclides");
    public static final String REFERENCE = BelbezoLibMessages.getString("Labels.Reference");
    public static final String REFERENCED_BY = BelbezoLibMessages.getString("Labels.ReferencedBy");
    public static final String REFERENCES = BelbezoLibMessages.getString("Labels.References");
    public static final String REJECT = BelbezoLibMessages.getString("Labels.Reject");
    public static final String REMOVE = BelbezoLibMessages.getString("Labels.Remove");
    public static final String REPLACE = BelbezoLibMessages.getString("Labels.Replace");
    public static final String REPORTS = BelbezoLibMessages.getString("Labels.Reports");
    public static final String RESET = BelbezoLibMessages.getString("Labels.Reset");
    public static final String RESULT = BelbezoLibMessages.getString("Labels.Result");
    public static final String RESULTS = BelbezoLibMessages.getString("Labels.Results");
    public static final String RIGHT = BelbezoLibMessages.getString("Labels.Right");
    /**
     * A literal kept among the looked-up fields. The same text appears in every language, and it
     * is inlined into reading classes as a compile-time constant. It is separate from ROOT further
     * down, which reads the Root key from the bundle.
     */
    public static final String ROOT_NODE = "- Top -";
    public static final String ROWS = BelbezoLibMessages.getString("Labels.Rows");
    public static final String RUN = BelbezoLibMessages.getString("Labels.Run");
    /**
     * Key SamplingMethod, not SamplingScheme.
     */
    public static final String SAMPLING_SCHEME = BelbezoLibMessages.getString("Labels.SamplingMethod");
    public static final String SAVE = BelbezoLibMessages.getString("Labels.Save");
    public static final String SCALAR = BelbezoLibMessages.getString("Labels.Scalar");
    public static final String SCENARIO = BelbezoLibMessages.getString("Labels.Scenario");
    public static final String SCENARIOS = BelbezoLibMessages.getString("Labels.Scenarios");
    public static final String SCIENTIFIC = BelbezoLibMessages.getString("Labels.Scientific");
    public static final String SEARCH = BelbezoLibMessages.getString("Labels.Search");
    public static final String SECOND = BelbezoLibMessages.getString("Labels.Second");
    public static final String SELECT = BelbezoLibMessages.getString("Labels.Select");
    public static final String SELECTED = BelbezoLibMessages.getString("Labels.Selected");
    public static final String SENSITIVITY_ANALYSIS = BelbezoLibMessages.getString("Labels.SensitivityAnalysis");
    public static final String SET_BACKGROUND = BelbezoLibMessages.getString("Labels.SetBackground");
    public static final String SETTINGS = BelbezoLibMessages.getString("Labels.Settings");
    public static final String SETUP = BelbezoLibMessages.getString("Labels.Setup");
    public static final String SHAPE = BelbezoLibMessages.getString("Labels.Shape");
    public static final String SHAPES = BelbezoLibMessages.getString("Labels.ChartShapes");
    public static final String SIMULATE = BelbezoLibMessages.getString("Labels.Simulate");
    public static final String SIMULATION = BelbezoLibMessages.getString("Labels.Simulation");
    public static final String SIMULATIONS = BelbezoLibMessages.getString("Labels.Simulations");
    public static final String SOLVER = BelbezoLibMessages.getString("Labels.Solver");
    public static final String SOURCE = BelbezoLibMessages.getString("Labels.Source");
    public static final String START = BelbezoLibMessages.getString("Labels.Start");
    public static final String START_RECORDING = BelbezoLibMessages.getString("Labels.StartRecording");
    public static final String STATES = BelbezoLibMessages.getString("Labels.States");
    public static final String STATISTICS = BelbezoLibMessages.getString("Labels.Statistics");
    public static final String STOP = BelbezoLibMessages.getString("Labels.Stop");
    public static final String STOP_RECORDING = BelbezoLibMessages.getString("Labels.StopRecording");
    public static final String SUB_SET = BelbezoLibMessages.getString("Labels.SubSet");
    public static final String SUB_SET_OF = BelbezoLibMessages.getString("Labels.SubSetOf");
    public static final String SUB_SYSTEM = BelbezoLibMessages.getString("Labels.SubSystem");
    public static final String SUB_SYSTEMS = BelbezoLibMessages.getString("Labels.SubSystems");
    public static final String SUB_TITLE = BelbezoLibMessages.getString("Labels.SubTitle");
    public static final String SUBVERSION = BelbezoLibMessages.getString("Labels.Subversion");
    public static final String SUMMARY = BelbezoLibMessages.getString("Labels.Summary");
    public static final String SVG = BelbezoLibMessages.getString("Labels.SVG");
    public static final String SYMBOL = BelbezoLibMessages.getString("Labels.Symbol");
    public static final String SYMBOLS = BelbezoLibMessages.getString("Labels.Symbols");
    public static final String TAB_SEPARATED_TEXT = BelbezoLibMessages.getString("Labels.TabSeparatedText");
    public static final String TABLE = BelbezoLibMessages.getString("Labels.Table");
    public static final String TABLES = BelbezoLibMessages.getString("Labels.Tables");
    public static final String TARGET = BelbezoLibMessages.getString("Labels.Target");
    /**
     * Key spelled TargetExpresson. It must match the bundle entry character for character, since
     * the string goes unchanged to getString.
     */
    public static final String TARGET_EXPRESSION = BelbezoLibMessages.getString("Labels.TargetExpresson");
    /**
     * Reads key TransferCoefficient, which has no letters in common order with the field name, so
     * search the bundle by key.
     */
    public static final String TC = BelbezoLibMessages.getString("Labels.TransferCoefficient");
    public static final String TIME = BelbezoLibMessages.getString("Labels.Time");
    /**
     * Key Timepoint, with a lowercase p, while TIME_POINTS below reads TimePoints. Keep both as
     * written when editing the bundle.
     */
    public static final String TIME_POINT = BelbezoLibMessages.getString("Labels.Timepoint");
    public static final String TIME_POINTS = BelbezoLibMessages.getString("Labels.TimePoints");
    public static final String TIME_SERIES = BelbezoLibMessages.getString("Labels.TimeSeries");
    public static final String TIME_UNIT = BelbezoLibMessages.getString("Labels.TimeUnit");
    public static final String TITLE = BelbezoLibMessages.getString("Labels.Title");
    public static final String TO = BelbezoLibMessages.getString("Labels.To");
    public static final String TOGGLE = BelbezoLibMessages.getString("Labels.Toggle");
    public static final String TOP = BelbezoLibMessages.getString("Labels.Top");
    public static final String TOTAL = BelbezoLibMessages.getString("Labels.Total");
    public static final String TRANSFERS = BelbezoLibMessages.getString("Labels.Transfers");
    public static final String TRANSFORMATION = BelbezoLibMessages.getString("Labels.Transformation");
    public static final String TYPE = BelbezoLibMessages.getString("Labels.Type");
    public static final String UNIT = BelbezoLibMessages.getString("Labels.Unit");
    public static final String UNITS = BelbezoLibMessages.getString("Labels.Units");
    public static final String UP = BelbezoLibMessages.getString("Labels.Up");
    public static final String UPDATE = BelbezoLibMessages.getString("Labels.Update");
    public static final String UPPER_PERCENTILE = BelbezoLibMessages.getString("Labels.UpperPercentile");
    public static final String UPPER_SATURATION = BelbezoLibMessages.getString("Labels.UpperSaturation");
    public static final String URL = BelbezoLibMessages.getString("Labels.URL");
    public static final String USABILITY = BelbezoLibMessages.getString("Labels.Usability");
    public static final String USABILITY_LEVEL = BelbezoLibMessages.getString("Labels.UsabilityLevel");
    public static final String USER_NAME = BelbezoLibMessages.getString("Labels.UserName");
    public static final String VALUE = BelbezoLibMessages.getString("Labels.Value");
    public static final String VALUES = BelbezoLibMessages.getString("Labels.Values");
    public static final String VECTOR = BelbezoLibMessages.getString("Labels.Vector");
    public static final String VIEW = BelbezoLibMessages.getString("Labels.View");
    public static final String VISIBLE = BelbezoLibMessages.getString("Labels.Visible");
    public static final String WARNING = BelbezoLibMessages.getString("Labels.Warning");
    public static final String WIDTH = BelbezoLibMessages.getString("Labels.Width");
    public static final String WINDOW = BelbezoLibMessages.getString("Labels.Window");
    public static final String X_AXIS = BelbezoLibMessages.getString("Labels.XAxis");
    public static final String X_VALUE = BelbezoLibMessages.getString("Labels.XValue");
    public static final String Y_AXIS = BelbezoLibMessages.getString("Labels.YAxis");
    public static final String Y_VALUES = BelbezoLibMessages.getString("Labels.YValues");
    public static final String YES = BelbezoLibMessages.getString("Labels.Yes");
    public static final String ZOOM = BelbezoLibMessages.getString("Labels.Zoom");
    public static final String NOTE = BelbezoLibMessages.getString("Labels.Note");
    public static final String LINKED = BelbezoLibMessages.getString("Labels.Linked");
    public static final String LINK = BelbezoLibMessages.getString("Labels.Link");
    public static final String LINK_VALUE = BelbezoLibMessages.getString("Labels.LinkValue");
    public static final String TAGS = BelbezoLibMessages.getString("Labels.Tags");
    public static final String TEMPLATE = BelbezoLibMessages.getString("Labels.Template");
    public static final String ISOTOPE = BelbezoLibMessages.getString("Labels.Isotope");
    public static final String CONTEXT = BelbezoLibMessages.getString("Labels.Context");
    public static final String BRIEF = BelbezoLibMessages.getString("Labels.Brief");
    public static final String FULL = BelbezoLibMessages.getString("Labels.Full");
    public static final String PROBABILITY_DENSITY_FUNCTION = BelbezoLibMessages.getString("Labels.ProbabilityDensityFunction");
    public static final String PA = BelbezoLibMessages.getString("Labels.PA");
    public static final String DEFINITION = BelbezoLibMessages.getString("Labels.Definition");
    public static final String INSTANCE = BelbezoLibMessages.getString("Labels.Instance");
    public static final String NEXT = BelbezoLibMessages.getString("Labels.Next");
    public static final String PREVIOUS = BelbezoLibMessages.getString("Labels.Previous");
    public static final String REFRESH = BelbezoLibMessages.getString("Labels.Refresh");
    /**
     * Reads the short key NA.
     */
    public static final String NOT_AVAILABLE_SHORT = BelbezoLibMessages.getString("Labels.NA");
    public static final String NAMESPACE = BelbezoLibMessages.getString("Labels.Namespace");
    public static final String GENERIC = BelbezoLibMessages.getString("Labels.Generic");
    public static final String OFF = BelbezoLibMessages.getString("Labels.Off");
    public static final String ON = BelbezoLibMessages.getString("Labels.On");
    public static final String MORE = BelbezoLibMessages.getString("Labels.More");
    public static final String LESS = BelbezoLibMessages.getString("Labels.Less");
    public static final String ROOT = BelbezoLibMessages.getString("Labels.Root");
    public static final String DISTRIBUTIONS = BelbezoLibMessages.getString("Labels.Distributions");
    public static final String PASTE = BelbezoLibMessages.getString("Labels.Paste");
    public static final String DELETE = BelbezoLibMessages.getString("Labels.Delete");
    public static final String FINISH = BelbezoLibMessages.getString("Labels.Finish");
    public static final String DIRECTORY = BelbezoLibMessages.getString("Labels.Directory");
    public static final String DEFINITIONS = BelbezoLibMessages.getString("Labels.Definitions");
    public static final String DEPENDENCIES = BelbezoLibMessages.getString("Labels.Dependencies");
    public static final String COPY = BelbezoLibMessages.getString("Labels.Copy");
    public static final String LOGIN = BelbezoLibMessages.getString("Labels.Login");
    public static final String CUT = BelbezoLibMessages.getString("Labels.Cut");
    public static final String PATH = BelbezoLibMessages.getString("Labels.Path");
    /**
     * SVN_REVISION and SVN_REPOSITORY further down read the plain keys Revision and Repository.
     * The prefix exists only in the field names.
     */
    public static final String SVN_REVISION = BelbezoLibMessages.getString("Labels.Revision");
    public static final String SIZE = BelbezoLibMessages.getString("Labels.Size");
    public static final String CONNECTING = BelbezoLibMessages.getString("Labels.Connecting");
    public static final String SVN_REPOSITORY = BelbezoLibMessages.getString("Labels.Repository");
    /**
     * LIST_TYPE, SET_TYPE and MAP_TYPE read the keys List, Set and Map, without the Type suffix.
     */
    public static final String LIST_TYPE = BelbezoLibMessages.getString("Labels.List");
    public static final String SET_TYPE = BelbezoLibMessages.getString("Labels.Set");
    public static final String MAP_TYPE = BelbezoLibMessages.getString("Labels.Map");
    /**
     * Field ORGANISATION reads key Organization, spelled with a z.
     */
    public static final String ORGANISATION = BelbezoLibMessages.getString("Labels.Organization");
    public static final String EMAIL = BelbezoLibMessages.getString("Labels.Email");
    public static final String USERS = BelbezoLibMessages.getString("Labels.Users");
    public static final String ROLES = BelbezoLibMessages.getString("Labels.Roles");
    public static final String SAVE_AS = BelbezoLibMessages.getString("Labels.SaveAs");
    public static final String USER = BelbezoLibMessages.getString("Labels.User");
    public static final String AUTHORS = BelbezoLibMessages.getString("Labels.Authors");
    /**
     * Plural field ATTACHMENTS reads the singular key Attachment. By contrast, COMMENTS next to it
     * reads the plural key Comments.
     */
    public static final String ATTACHMENTS = BelbezoLibMessages.getString("Labels.Attachment");
    public static final String COMMENTS = BelbezoLibMessages.getString("Labels.Comments");
    public static final String CONFIRM = BelbezoLibMessages.getString("Labels.Confirm");
    public static final String AUTHENTICATION = BelbezoLibMessages.getString("Labels.Authentication");
    /**
     * Key NetworkPort, not Port.
     */
    public static final String PORT = BelbezoLibMessages.getString("Labels.NetworkPort");
    public static final String NUMBER = BelbezoLibMessages.getString("Labels.Number");
    public static final String CLEAR = BelbezoLibMessages.getString("Labels.Clear");
    public static final String INCLUDE = BelbezoLibMessages.getString("Labels.Include");
    public static final String TEXT = BelbezoLibMessages.getString("Labels.Text");
    public static final String QUALITY_CONTROL = BelbezoLibMessages.getString("Labels.QualityControl");
    public static final String DISTRIBUTION = BelbezoLibMessages.getString("Labels.Distribution");
    /**
     * Declared Object although getString fills it, so callers get an Object. Concatenation and
     * String.format accept it directly. Assigning it to a String, or passing it where a String
     * parameter is required, needs a cast or String.valueOf. BY and GLOBAL below are declared the
     * same way.
     */
    public static final Object COLON = BelbezoLibMessages.getString("Labels.Colon");
    public static final String DECAY_CHAIN = BelbezoLibMessages.getString("Labels.DecayChain");
    public static final String ARGUMENT = BelbezoLibMessages.getString("Labels.Argument");
    public static final String ARGUMENTS = BelbezoLibMessages.getString("Labels.Arguments");
    public static final String RECENT = BelbezoLibMessages.getString("Labels.Recent");
    public static final String MATCH = BelbezoLibMessages.getString("Labels.Match");
    public static final String BLOCK = BelbezoLibMessages.getString("Labels.Block");
    public static final String SIMILAR = BelbezoLibMessages.getString("Labels.Similar");
    public static final String MERGE = BelbezoLibMessages.getString("Labels.Merge");
    public static final String CALCULATING = BelbezoLibMessages.getString("Labels.Calculating");
    public static final String SECONDS = BelbezoLibMessages.getString("Labels.Seconds");
    public static final String HOURS = BelbezoLibMessages.getString("Labels.Hours");
    public static final String DAYS = BelbezoLibMessages.getString("Labels.Days");
    public static final String YEARS = BelbezoLibMessages.getString("Labels.Years");    
    public static final String HOUR = BelbezoLibMessages.getString("Labels.Hour");
    public static final String DAY = BelbezoLibMessages.getString("Labels.Day");
    public static final String YEAR = BelbezoLibMessages.getString("Labels.Year");
    public static final String MOLE_UNIT = BelbezoLibMessages.getString("Labels.Mole");
    public static final String BECQUEREL_UNIT = BelbezoLibMessages.getString("Labels.Becquerel");
    public static final String UNITLESS = BelbezoLibMessages.getString("Labels.Unitless");
    public static final String STABLE = BelbezoLibMessages.getString("Labels.Stable");
    public static final String TIME_OUT = BelbezoLibMessages.getString("Labels.TimeOut");
    public static final String ELEMENTS = BelbezoLibMessages.getString("Labels.Elements");
	/**
	 * MODE_STAT, MEDIAN_STAT and N_STAT read keys ending in Statistics: ModeStatistics,
	 * MedianStatistics and NObservationsStatistics. The field names shorten that ending to STAT.
	 */
	public static final String MODE_STAT = BelbezoLibMessages.getString("Labels.ModeStatistics");
	public static final String MEDIAN_STAT = BelbezoLibMessages.getString("Labels.MedianStatistics");
	public static final String N_STAT = BelbezoLibMessages.getString("Labels.NObservationsStatistics");
	/**
	 * Key Labels.0 carries a digit instead of a word, so the field name gives no hint of it.
	 * Search the bundle for that exact key.
	 */
	public static final String EXCEL_SHEET = BelbezoLibMessages.getString("Labels.0");
	/**
	 * Key Log is its own entry, separate from Logarithmic and from the LogX and LogY keys above.
	 */
	public static final String LOG = BelbezoLibMessages.getString("Labels.Log");
	public static final String CONTINUE = BelbezoLibMessages.getString("Labels.Continue");
	public static final String BACKUP = BelbezoLibMessages.getString("Labels.Backup");
	public static final String UP_TO_DATE = BelbezoLibMessages.getString("Labels.UpToDate");
	public static final String OUT_OF_DATE = BelbezoLibMessages.getString("Labels.OutOfDate");
	public static final String NO_MATCH = BelbezoLibMessages.getString("Labels.NoMatch");
	public static final String STATUS = BelbezoLibMessages.getString("Labels.Status");
	public static final String REVERT = BelbezoLibMessages.getString("Labels.Revert");
	public static final String SUM = BelbezoLibMessages.getString("Labels.Sum");
	public static final String PRODUCT = BelbezoLibMessages.getString("Labels.Product");
	public static final String MEAN = BelbezoLibMessages.getString("Labels.Mean");
	public static final String VALIDATING = BelbezoLibMessages.getString("Labels.Validating");
	public static final String SUBMIT = BelbezoLibMessages.getString("Labels.Submit");
	public static final String PRIORITY = BelbezoLibMessages.getString("Labels.Priority");
	public static final Object BY = BelbezoLibMessages.getString("Labels.By");
	/**
	 * Key Delimiter1, with a trailing digit that the field name lacks.
	 */
	public static final String DELIMITER = BelbezoLibMessages.getString("Labels.Delimiter1");
	public static final String RESOLVE = BelbezoLibMessages.getString("Labels.Resolve");
	public static final String WHERE = BelbezoLibMessages.getString("Labels.Where");
	public static final Object GLOBAL = BelbezoLibMessages.getString("Labels.Global");
	public static final String POINT = BelbezoLibMessages.getString("Labels.Point");
	public static final String RANGE = BelbezoLibMessages.getString("Labels.Range");
	public static final String MEMORY = BelbezoLibMessages.getString("Labels.Memory");
	/**
	 * A literal declared as Object, so it is not translated. Unlike the literal String fields
	 * below, it is not a compile-time constant, since only primitive and String constants qualify.
	 * javac therefore does not inline it, and reading it triggers initialization of Labels, which
	 * runs every bundle lookup above.
	 */
	public static final Object DRAFT = "Draft";

    // Labels without a resource bundle entry
	public static final String OWNER = "Owner";
    /**
     * These literal String fields are compile-time constants. javac copies their text into every
     * class that reads them, and reading them does not initialize Labels. Changing one means
     * recompiling its readers, and their text stays English whatever the bundle holds.
     */
    public static final String CLOSED = "Closed";
	public static final String REVIEWED = "Reviewed";
    public static final String RESOLVED = "Resolved";
	public static final String RESTART = "Restart";
    public static final String ACTION = "Action";
    public static final String ACTIONS = "Actions";
    public static final String UNIT_CHECKING = "Unit checking";
    public static final String CUSTOM = "Custom";
    public static final String LAST = "Last";
    public static final String PERCENTILES = "Percentiles";
    public static final String ORDER = "Order";
    public static final String RELATIONSHIPS = "Relationships";
    public static final String CASE_SENSITIVE = "Case sensitive";
    public static final String DURATION = "Duration";
    
    /**
     * Time-unit texts from here on are literals, while SECONDS, HOURS, DAYS, YEARS, HOUR, DAY and
     * YEAR above come from the bundle. A display that mixes both groups shows these literals in
     * English under any locale.
     */
    public static final String MONTH = "Month";
    public static final String MONTHS = "Months";
    public static final String MINUTE = "Minute";
    public static final String MINUTES = "Minutes";
    public static final String MILLISECONDS = "Millisseconds";
    public static final String WEEK = "Week";
    public static final String WEEKS = "Weeks";
    public static final String DAY_OF_YEAR = "Day of year";
    public static final String DAY_OF_MONTH = "Day of month";
	public static final String LINEAR = "Linear";
	
	/** Formats the given text with the localized dots pattern. */
    public static final String dottify(final String s) {
        // Returns String.format(DOTTIFY, s) using the default format locale. The first %s in the
        // pattern receives s, and a null s prints as null. A second plain %s has no argument and
        // throws MissingFormatArgumentException, unless it is written %1$s. A pattern with no
        // conversions ignores s and returns its own text. A conversion that cannot take a String,
        // such as %d, throws IllegalFormatConversionException. For example, a pattern of %s...
        // would turn Save into Save..., but the real result depends on the bundle entry.
        return String.format(DOTTIFY, s);
    }

}
