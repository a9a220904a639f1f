/*
 * Holds every backend endpoint as a public static String, each built by appending a relative route
 * to path. The concatenations run once, in declaration order, when the class is first initialized.
 * So the system property is read only at that moment, and every route, like path_img, keeps the
 * value path had then. Setting the property later, or reassigning path afterwards, changes none of
 * the built routes.
 */
package uitl;

/**
 * None of the fields are final, so any code may replace one. The activities read them when they
 * send a request, so a replacement made before that call is the address used.
 */
public class PathUri {

	/**
	 * The system property freight.path points the app at another backend, such as a local one.
	 */
	public static String path=System.getProperty("freight.path", "http://freight.example/");
	/**
	 * 图片
	 */
	public static String path_img=PathUri.path;
	/**
	 * 轮播图
	 */
	public static String banler=path+"index.php/Home/Homepage/slide";
	/**
	 * 注册协议
	 */
	public static String reg_agree=path+"index.php/Home/Agreement/reg_agree";
	/**
	 * 新闻
	 */
	public static String News=path+"index.php/Home/Homepage/article";
	/**
	 * 注册
	 */
	public static String Register=path+"index.php/Home/Index/register";
	/**
	 * 验证码
	 */
	public static String yanzhnegma=path+"index.php/Home/Index/code";
	/**
	 * 登录
	 */
	public static String Login=path+"index.php/Home/Index/login";
	/**
	 * 个人信息
	 */
	public static String Personal=path+"index.php/Home/Personal/index";
	/**
	 * 修改密码
	 */
	public static String changpwd=path+"index.php/Home/Personal/ModifyPass";
	/**
	 * 修改名字
	 */
	public static String changname=path+"index.php/Home/Personal/ModifyName";
	/**
	 * 获取邀请码接口
	 */
	public static String Invitation=path+"index.php/Home/Invitation/code";
	/**
	 * 新闻详情
	 */
	public static String NewsContext=path+"index.php/Home/Homepage/details";
	/**
	 * 添加地址
	 */
	public static String Add_dizhi=path+"index.php/Home/Address/AddSite";
	/**
	 * 常寄地址详情
	 */
	public static String dizhi=path+"index.php/Home/Address/showAddress";
	/**
	 * 主页分类
	 */
	public static String type=path+"index.php/Home/Send/getCate";
	/**
	 * 提交信息
	 */
	public static String getOrder=path+"index.php/Home/Send/getOrder";
	/**
	 * 客户联系
	 */
	public static String customer=path+"index.php/Home/Invitation/customer";
	/**
	 * 忘记密码
	 */
	public static String forget_password=path+"index.php/Home/Index/forget_password";
	/**
	 * 设置密码
	 */
	public static String set_pass=path+"index.php/Home/Index/set_pass";
	/**
	 * 修改头像
	 */
	public static String ModifyHead=path+"index.php/Home/Personal/ModifyHead";
	/**
	 * 提现金额
	 */
	public static String showCash=path+"index.php/Home/Personal/showCash";
	/**
	 * 确定提现金额
	 */
	public static String withdraw=path+"index.php/Home/Personal/withdraw";
	/**
	 * 首页订单接口
	 */
	public static String index=path+"index.php/Home/Order/index";
	/**
	 * 消息中心
	 */
	public static String showInform=path+"index.php/Home/Personal/showInform";
	/**
	 * 金额明细
	 */
	public static String cash=path+"index.php/Home/Invitation/cash";
	/**
	 * 删除地址
	 */
	public static String dieAddress=path+"index.php/Home/Address/dieAddress";
	/**
	 * 车牌认证情况
	 */
	public static String Credentialsindex=path+"index.php/Home/Credentials/adLicence";
	/**
	 * 显示车类型
	 */
	public static String getCars=path+"index.php/Home/Send/getCars";
	/**
	 * 备注
	 */
	public static String getRemarks=path+"index.php/Home/Send/getRemarks";
	/**
	 * 首页订单详情
	 */
	public static String xiangq=path+"index.php/Home/Order/getOrder";



}
