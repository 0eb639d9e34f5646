/*
 * Holds the server addresses and request paths the app uses, as public static final strings on one
 * class with no methods or instances. The server address comes from the system property
 * tenant.baseurl, with a fixed default when the property is absent. That lookup runs once, when
 * the class is first initialized, so the property has to be set before any code touches this
 * class; a later change is not seen. The image, H5 page and policy entries are full fixed
 * addresses that ignore the property. Most of the remaining entries are server-relative API paths
 * grouped by business area, and those beginning with a slash join the slash-free server address
 * with exactly one separator. Every field except the server address has a plain literal
 * initializer, which makes it a compile-time constant that Java copies into each class referring
 * to it, so editing one means recompiling those callers too.
 */
package com.solvano.tenatapp;

/**
 * 接口地址
 */
public class WebUrl {
    /** 服务地址 **/
    public static final String baseurl=System.getProperty("tenant.baseurl", "https://app-api.shop.example:9650");
    /**
     * The image host ends with a slash, so a relative image key appended to it should carry no
     * leading slash or the result gets a doubled separator. This host is hard-coded and does not
     * follow the tenant.baseurl override, so pointing the app at another server leaves images on
     * this host.
     */
    public static final String baseimg="https://temp-img.shop.example/";
    /**
     * Root of the H5 pages, on a separate host and port from the API server and unaffected by the
     * tenant.baseurl property; unlike the three page addresses below, this one ends with a slash.
     */
    public static final String gethomepageinfo="https://h5.shop.example:9550/";
    /**
     * Same H5 host and port as the entry above, repeated as a literal rather than built from it,
     * so moving the H5 host means editing each of these page addresses one by one.
     */
    public static final String getapplyinfo="https://h5.shop.example:9550/application";
    /**
     * Shares the H5 host and port with the neighbouring page entries; like them it is a full
     * address, not a path to append to the server address.
     */
    public static final String getreportinfo="https://h5.shop.example:9550/report";
    /**
     * Another full H5 page address on the same host and port, kept as its own literal, so changing
     * the host requires editing this line as well.
     */
    public static final String getstall="https://h5.shop.example:9550/stall";
    /**
     * A full page address on yet another host, using the default HTTPS port rather than the custom
     * ports above; it is used as is, not joined with the server address, and the property override
     * does not affect it.
     */
    public static final String getsecret="https://www.shop.example/privacy-policy.html";

    /** 登录与基础信息模块 **/
    //用户登录接口
    public static final String loginurl="/api/login/in";
    //获取用户详细信息接口
    public static final String getTenantUserInfo="/api/tenantManage/getTenantUserAllByUserNo";
    //获取用户公司下所有用户
    public static final String getPrincipalList="/api/tenantManage/getTenantUserList";
    //获取店铺信息
    public static final String getTenantShop="/api/tenantManage/getTenantSubjectByTenantNo";
    //根据用户编号获取店铺信息
    public static final String getTenantShopInfo="/api/tenantManage/getTenantShop";

    //获取店铺发货地址
    public static final String getShopAddressList="/api/tenantManage/getShopDeliverAddressListByTenantNo";

    /** 利润部分 **/
    //获取货期
    public static final String getRawOrderList="/api/tenantFinance/getRawOrderList";
    //新增货期
    public static final String addRawOrder="/api/tenantFinance/addRawOrder";
    //获取现金流列表
    public static final String getCashFlowList="/api/tenantFinance/getCashFlowList";
    //新增现金流
    public static final String addCashFlow="/api/tenantFinance/addCashFlow";
    //验证现金流
    public static final String verifyCashFlowByFlowNo="/api/tenantFinance/verifyCashFlowByFlowNo";
    //获取账户列表
    public static final String getTenantBalanceAccountList="/api/tenantFinance/getTenantBalanceAccountList";
    //新增账户
    public static final String addTenantBalanceAccount="/api/tenantFinance/addTenantBalanceAccount";
    //更新账户
    public static final String updateTenantBalanceAccount="/api/tenantFinance/updateTenantBalanceAccount";
    //获取流水科目
    public static final String getInOutOrderCategoryList="/api/tenantFinance/getInOutOrderCategoryList";
    //获取流水
    public static final String getDailyInOutOrderList="/api/tenantFinance/getDailyInOutOrderList";
    //新增流水
    public static final String addDailyInOutOrder="/api/tenantFinance/addDailyInOutOrder";

    /** 商品管理模块 **/
    //获取单位
    public static final String getunilist="/api/goods/getUnitList";
    //获取商品类型
    public static final String searchgoodscateroy="/api/goods/getGoodsCategoryList";
    //返回商品属性列表
    public static final String getmapattrlist="/api/goods/getGoodsAttributeList";
    //默认抠图接口
    public static final String QuickMatting="/api/ossSign/aliImageSegmentCommodity";
    //上传商品文件
    public static final String uploadgoodsfile="/api/ossSign/uploadFileGoodsApp";
    //获取仓库商品列表
    public static final String getgoodsstocklist="/api/cloudWarehouse/getCloudWarehouseGoodsListForApp";
    //根据条件返回商品spu列表
    public static final String getgoodspulist="/api/goods/getGoodsSpuList";
    //添加spu
    public static final String addgoodsspu="/api/goods/addGoodsSpu";
    //修改spu
    public static final String updatespu="/api/goods/updateGoodsSpuByGoodsNo";
    //删除spu
    public static final String deleteSpu="/api/goods/deleteGoodsSpuByGoodsNo";
    //批量添加sku
    public static final String addSkuList="/api/goodsSku/addGoodsSkuList";
    //依据spu返回sku列表
    public static final String getGoodsSkuListOrderByCount="/api/goodsSku/getGoodsSkuListOrderByCount";
    //根据sku编号获取sku
    public static final String getGoodsSkuBySkuNo="/api/goodsSku/getGoodsSkuBySkuNo";
    //根据skuno删除sku
    public static final String deletesku="/api/goods/deleteGoodsSkuBySkuNo";
    //修改库存
    public static final String updateGoodsSkuCount="/api/goods/updateGoodsSkuCount";
    //根据虚拟sku编号获取对应的真实sku
    public static final String getMapSkuVirtualRealListByVirtualSkuNo="/api/mapSkuVirtualReal/getMapSkuVirtualRealListByVirtualSkuNo";

    //获取物料列表
    public static final String getStuffList="/api/goods/getStuffList";
    //根据物料编号获取物料
    public static final String getStuffOne="/api/goods/getStuffByStuffNo";
    /** 运费模版 **/
    //获取快递列表
    public static final String getLogisticsCompanyList="/api/logisticsCompany/getLogisticsCompanyList";
    //获取运费模版列表
    public static final String getFreightTemplateList="/api/freightTemplate/getFreightTemplateList";
    //根据模版编号获取
    public static final String getFreightTemplateByNo="/api/freightTemplate/getFreightTemplateByNo";
    //根据运费模版编号获取所有城市
    public static final String getFreightTemplateByTemplateNo="/api/freightTemplate/getFreightTemplateItemListByTemplateNo";
    /** 供应商模块 **/
    //获取供应商分类
    public static final String getSupplierClassifyList="/api/supplier/getSupplierClassifyByTenantNo";
    //获取供应商等级
    public static final String getSupplierGradeList="/api/supplier/getSupplierGradeListByTenantNo";
    //添加供应商信息
    public static final String addSupplierInfo="/api/supplier/addSupplier";
    //添加供应商分类
    public static final String addSupplierClassify="/api/supplier/addSupplierClassify";
    //添加供应商等级
    public static final String addSupplierInfoGrade="/api/supplier/addSupplierGradeOne";
    //修改供应商信息
    public static final String updateSupplierInfo="/api/supplier/updateSupplierBySupplierNo";
    //修改供应商分类
    public static final String updateSupplierClassify="/api/supplier/updateSupplierClassifyByNo";
    //删除供应商
    public static final String deleteSupplierInfo="/api/supplier/deleteSupplierBySupplierNo";
    //删除供应商分类
    public static final String deleteSupplierClassify="/api/supplier/deleteSupplierClassifyByNo";
    //获取供应商列表
    public static final String getSupplierList="/api/supplier/getSupplierListByTenantNo";
    //获取单个供应商
    public static final String getSupplierInfoOne="/api/supplier/getSupplierListBySupplierNo";
    /** 仓库与物流管理 **/
    //获取仓库列表
    public static final String searchwarehouselist="/api/cloudWarehouse/getCloudWarehouseByConditionLimit";
    //根据货架获取货架下的盒子
    public static final String getCloudBoxList="/api/cloudBox/getCloudBoxByRackNo";
    //新增仓库
    public static final String addWarehouse="/api/cloudWarehouse/addCloudWarehouseForAddOne";
    //根据仓库编号获取仓库
    public static final String searchWarehouseOne="/api/cloudWarehouse/getCloudWarehouseByWarehouseNo";
    //删除仓库
    public static final String deleteWarehouse="/api/cloudWarehouse/deleteCloudWarehouseByWarehouseNo";
    //修改仓库
    public static final String updateWarehouse="/api/cloudWarehouse/updateCloudWarehouseByWarehouseNo";
    //根据商品项获取盒子
    public static final String getCloudBoxListByUserTenantNoAndItemNo="/api/cloudBox/getCloudBoxListByUserTenantNoAndItemNo";
    //判断某个具体的货位是否存在
    public static final String getExitCloudBoxList="/api/cloudBox/getCloudBoxListByItemNoAndWarehouseInfo";
    //验证某个简单货位是否存在
    public static final String getCloudSimpleBoxByWarehouseNoAndType="/api/cloudSimpleBox/getCloudSimpleBoxByWarehouseNoAndType";
    //验证简单盒子
    public static final String getCloudSimpleBoxListByItemNoAndWarehouseInfo="/api/cloudSimpleBox/getCloudSimpleBoxListByItemNoAndWarehouseInfo";
    //添加具体盒子
    public static final String addCloudBox="/api/cloudBox/addCloudBoxOne";
    //获取存放的商品盒子
    public static final String getExitGoodsCloudBoxList="/api/cloudBox/getCloudBoxByWarehouseNoAndTypeNew";
    //根据仓库编号和类型获取盒子
    public static final String getCloudBoxByWarehouseNoAndTypeNew="/api/cloudBox/getCloudBoxByWarehouseNoAndTypeNew";
    //获取空的盒子集合
    public static final String getNullCloudBoxList="/api/cloudBox/getEmptyCloudBoxListByWarehouseInfo";
    //所有被占用的盒子
    public static final String getHoldCloudBoxByWarehouseNoList="/api/cloudBox/getHoldCloudBoxByWarehouseNoList";
    //仓库下的分区列表
    public static final String getCloudZoneList="/api/cloudZone/getCloudZoneByWarehouseNo";
    //新增分区
    public static final String addCloudZone="/api/cloudZone/addCloudZoneOne";
    //获取某个分区
    public static final String getCloudZoneOne="/api/cloudZone/getCloudZoneByZoneNo";
    //根据zone删除
    public static final String deleteCloudZoneOne="/api/cloudZone/deleteCloudZoneByZoneNo";
    //修改某个分区
    public static final String updateCloudZoneName="/api/cloudZone/updateCloudZoneNameByZoneNo";
    //获取某个分区下的货架
    public static final String getCloudRackList="/api/cloudRack/getCloudRackByZoneNo";
    //获取具体的货架
    public static final String getCloudRackOne="/api/cloudRack/getCloudRackByRackNo";
    //新增货架
    public static final String addCloudRack="/api/cloudRack/addCloudRackOne";
    //根据货架编号直接删除
    public static final String deleteCloudRack="/api/cloudRack/deleteCloudRackByRackNo";
    //修改货架名称
    public static final String updateCloudRack="/api/cloudRack/updateCloudRackNameByRackNo";
    //获取具体的盒子
    public static final String getCloudBoxOne="/api/cloudBox/getCloudBoxByCloudBoxNo";
    //删除具体的盒子
    public static final String deleteCloudBox="/api/cloudBox/deleteCloudBoxByBoxNo";
    //盒子更新名称
    public static final String updateCloudBox="/api/cloudBox/updateCloudBoxNameByBoxNo";
    //入库单项入库
    public static final String inputWareHouse="/api/inPutWarehouseBillItem/inputInputWarehouseBillItem";
    //根据入库单编号入库
    public static final String inputWareHouseByBillNo="/api/inPutWarehouseBillItem/inputInputWarehouseBillItemByBillNo";
    //获取入库单列表
    public static final String inputwarehouseorderlist="/api/inPutWarehouseBill/getInputWarehouseBillByTenantNo";
    //入库商品列表
    public static final String inputWarehouseGoods="/api/inPutWarehouseBillItem/getInputWarehouseBillItemListByBillNo";
    //入库商品根据项查单个
    public static final String inputWarehouseGoodsOne="/api/inPutWarehouseBillItem/getInputWarehouseBillItemByItemInputNo";
    //修改入库单仓库编号
    public static final String updateInputWarehouseBillWarehouseNo="/api/inPutWarehouseBill/updateInputWarehouseBillWarehouseNo";
    //根据线下退款单号生成入库单
    public static final String addInPutWarehouseBillByOfflineRefundNo="/api/order/addInPutWarehouseBillByOfflineRefundNo";
    //生成售后单创建销售退货入库单
    public static final String addSellOfflineReturnsBill="/api/order/addSellOfflineReturnsBillOne";
    //获取销售退货订单列表
    public static final String getSellOfflineReturnsBillList="/api/order/getSellOfflineReturnsBillList";
    //更改售后单审核状态
    public static final String updateSellOfflineReturnsBillVerifyStatus="/api/order/updateSellOfflineReturnsBillVerifyStatusByReturnsNoList";
    //删除售后单
    public static final String deleteSellOfflineReturnsBill="/api/order/deleteSellOfflineReturnsBillByReturnsNo";
    //某个时间段内的入库单流水
    public static final String getInputWarehouseBillFlowList="/api/inPutWarehouseBill/getInputWarehouseBillFlowList";
    /** 采购管理 **/
    //采购单列表展示
    public static final String getPurchaseOrderList="/api/purchaseOrder/getPurchaseOrderListByTenantNoAndInfo";
    //添加采购单
    public static final String addPurchaseOrder="/api/purchaseOrder/addPurchaseOrder";
    //修改采购单
    public static final String updatePurchaseOrder="/api/purchaseOrder/updatePurchaseOrderInfo";
    //删除采购单
    public static final String deletePurchaseOrderOne="/api/purchaseOrder/deletePurchaseOrderByOrderNo";
    //批量修改采购单审核状态
    public static final String updatePurchaseOrderStatus="/api/purchaseOrder/updatePurchaseOrderByVerifyStatusList";
    //获取采购单明细列表
    public static final String getPurchaseOrderItem="/api/purchaseOrderItem/getPurchaseOrderItemList";
    //删除采购单明细
    public static final String deletePurchaseOrderItem="/api/purchaseOrderItem/deletePurchaseOrderItemByItemPurchaseNo";
    //添加采购单商品明细项
    public static final String addPurchaseOrderItem="/api/purchaseOrderItem/addPurchaseOrderItemOne";
    //修改采购单商品明细项
    public static final String updatePurchaseOrderItem="/api/purchaseOrderItem/updatePurchaseOrderItemInfo";
    //采购单->入库单
    public static final String parchserOrderinput="/api/purchaseOrder/purchaseOrderInputWarehouseByList";
    //采购退货单列表
    public static final String getPurchaseReturnList="/api/purchaseReturnsBill/getPurchaseReturnsBillList";
    //添加采购退货单
    public static final String addPurchaseReturnOrder="/api/purchaseReturnsBill/addPurchaseReturnsBill";
    //提交采购退货单
    public static final String commitPurchaseReturnOrder="/api/purchaseReturnsBill/confirmPurchaseReturnsBill";
    //修改采购退货单
    public static final String updatePurchaseReturnOrder="/api/purchaseReturnsBill/updatePurchaseReturnsAmount";
    //删除采购退货单
    public static final String deletePurchaseReturnOrder="/api/purchaseReturnsBill/deletePurchaseReturnsBill";
    //获取采购退货单明细列表
    public static final String getPurchaseReturnOrderItemList="/api/purchaseReturnsBillItem/getPurchaseReturnsBillItemListByReturnsNo";
    //删除采购退货单明细
    public static final String deletePurchaseReturnOrderItem="/api/purchaseReturnsBillItem/deletePurchaseReturnsBillItemByReturnsItemNo";
    //修改采购退货单明细
    public static final String updatePurchaseReturnOrderItem="/api/purchaseReturnsBillItem/updatePurchaseReturnsBillItem";
    //添加采购退货单明细项
    public static final String addPurchaseReturnOrderItem="/api/purchaseReturnsBillItem/addPurchaseReturnsBillItemOne";
    /** 采购单波次管理 **/
    //采购单波次的列表
    public static final String getPurchaseWaveList="/api/purchaseWave/getPurchaseWaveList";
    //生成采购单波次
    public static final String addPurchaseWave="/api/purchaseWave/addPurchaseWave";
    //修改采购单波次
    public static final String updatePurchaseWaveInfo="/api/purchaseWave/updatePurchaseWaveInfo";

    /** 零售管理 **/
    public static final String addOnffLineOrder="/api/order/addSellOfflineOrder";
    //修改线下订单内容
    public static final String updateSellOffLineOrder="/api/order/updateSellOfflineOrder";
    //添加线下订单内容
    public static final String addOffLineOrderItem="/api/order/addSellOfflineOrderItem";
    //修改线下订单项
    public static final String updateSellOfflineOrderItem="/api/order/updateSellOfflineOrderItem";
    //批量修改线下订单审核状态
    public static final String updateSellOfflineOrderVerifyStatus="/api/order/updateSellOfflineOrderVerifyStatusByOrderNoList";
    //添加经销商线下订单
    public static final String addDistributorSellOfflineOrder="/api/order/addDistributorSellOfflineOrder";
    //线下订单列表
    public static final String getOffLineOrderList="/api/order/getSellOfflineOrderList";
    //根据订单编号获取线下订单
    public static final String getSellOfflineOrderByOrderNo="/api/order/getSellOfflineOrderByOrderNo";
    //获取订单项集合[根据ID获取]
    public static final String getSellOffLineOrderItemList="/api/order/getSellOfflineOrderItemByOrderNo";
    //获取订单项集合[根据itemID获取]
    public static final String getSellOffLineOrderItemListByItemNo="/api/order/getSellOfflineOrderItemByItemNo";
    //删除线下订单
    public static final String deleteSellOfflineOrderByOrderNo="/api/order/deleteSellOfflineOrderByOrderNo";
    //删除线下订单项
    public static final String deleteSellOfflineOrderItemByItemNo="/api/order/deleteSellOfflineOrderItemByItemNo";
    //获取店铺销售排行
    public static final String getSellOrderShopSalesSort="/api/order/getSellOrderShopSalesSort";
    //获取商品sku销售排行
    public static final String getSellOrderItemSkuSalesSort="/api/order/getSellOrderItemSkuSalesSort";
    //获取商品spu销售排行
    public static final String getSellOrderItemSpuSalesSort="/api/order/getSellOrderItemSpuSalesSort";
    //根据调拨单出库
    public static final String outStockByDispatchBill="/api/order/outStockByDispatchBill";
    /** 物流管理 **/
    //调拨单列表
    public static final String getDispatchBillList="/api/order/getDispatchBillByTenantNoList";
    //添加调拨单
    public static final String addDispatch="/api/order/addDispatchBill";
    //添加调拨单[不扣减库存]
    public static final String addDispatchBillNotDeductStock="/api/order/addDispatchBillNotDeductStock";
    //修改调拨单状态
    public static final String updateDispatchBillStatus="/api/order/updateDispatchBillByStatus";
    //修改调拨单出库仓库编号
    public static final String updateDispatchBillOutWarehouseNo="/api/order/updateDispatchBillOutWarehouseNo";
    //修改调拨单信息
    public static final String updateDispatchBillInfo="/api/order/updateDispatchBillInfo";
    //获取单个物流详情【包括单品】
    public static final String getDispatchBill="/api/order/getDispatchBillByDispatchNo";
    //生成直接发货出库单
    public static final String directOutWarehouse="/api/outWarehouseBill/directOutWarehouseBill";
    //回滚调拨单
    public static final String revokeDispatchBill="/api/order/revokeDispatchBillAndItemByDispatchNo";
    //回滚线下调拨单
    public static final String revokeDispatchBillOff="/api/order/revokeDispatchBillAndItemByDispatchNoOff";
    //修改销售调拨单物流方式
    public static final String updateDispatchBillDispatchMode="/api/order/updateDispatchBillDispatchMode";
    //阿里巴巴物流发货
    public static final String updateAlibabaLogisticsOpDeliverySendOrderDummy="/api/stallPreviewOrder/updateAlibabaLogisticsOpDeliverySendOrderDummy";
    /** 打包单 **/
    //打包单列表
    public static final String getPickBillList="/api/pickBill/getPickBillList";
    //打包单批量合并明细项
    public static final String getPickBillMergeItem="/api/pickBill/getPickBillMergeItem";
    //修改打包单打包状态
    public static final String updatePickBillMergeItemAllotByList="/api/pickBill/updatePickBillMergeItemAllot";
    //单个打包单的所有子项
    public static final String getPickBillOutItemList="/api/pickBill/getPickBillOutItemList";
    //添加打包单
    public static final String addPickBill="/api/pickBill/addPickBill";
    //获取波次单列表
    public static final String getPickWaveList="/api/pickWave/getPickWaveList";
    /** 出库单 **/
    public static final String getOutPutWareHouseList="/api/outWarehouseBill/getOutWarehouseBill";
    //确认出库单
    public static final String confirmOutWareHouse="/api/outWarehouseBill/confirmOutWarehouseBill";
    //出库单流水
    public static final String getOutWarehouseBillFlowList="/api/outWarehouseBill/getOutWarehouseBillFlowList";
    //生成出库单[根据商品ID]
    public static final String addOutWarehousebyUpdateGood="/api/outWarehouseBill/addOutWarehouseBillByUpdateGood";
    //调拨单 添加出库单
    public static final String addOutWarehouseBillByDispatch="/api/outWarehouseBill/addOutWarehouseBillByDispatch";
    //从商品详情出库款出库单
    public static final String addOutWarehouseBillByUpdateGood="/api/outWarehouseBill/addOutWarehouseBillByUpdateGood";
    //直接入库单 添加入库
    public static final String addDirectlyInputWarehouse="/api/inPutWarehouseBill/addDirectlyInputWarehouseBill";
    /** 售后管理 **/
    //获取退货原因
    public static final String getRefundReasonListByTenantNo="/api/refundReason/getRefundReasonListByTenantNo";
    //获取退货订单
    public static final String getSellOnlineReturnsOrderByTenantNoList="/api/sellOnlineReturnsOrder/getSellOnlineReturnsOrderByTenantNoList";
    //修改退货订单信息
    public static final String updateSellOnlineReturnsOrderVerifyStatus="/api/sellOnlineReturnsOrder/updateSellOnlineReturnsOrderVerifyStatus";
    //根据退货单状态，生成入库单
    public static final String addInPutWarehouseBillByOnlineRefundNo="/api/sellOnlineReturnsOrder/addInPutWarehouseBillByOnlineRefundNo";
    //获取线上订单
    public static final String getOnSaleOrderList="/api/order/getSellOrderByTenantNoList";
    //修改线上订单审核状态
    public static final String updateOnlineOrderStatus="/api/order/updateSellOrderVerifyStatusByOrderNoList";
    //修改真实订单
    public static final String updateOnlineOrderForm="/api/order/updateSellOrderFakedByOrderNo";
    /** 客户关系管理 **/
    //添加客户
    public static final String addCustomer="/api/tenantCustomer/addTenantCustomerOne";
    //获取客户列表
    public static final String getCustomerList="/api/tenantCustomer/getTenantCustomerListByTenantNo";
    //修改客户信息
    public static final String updateCustomer="/api/tenantCustomer/updateTenantCustomer";
    //删除客户
    public static final String deleteCustomer="/api/tenantCustomer/deleteTenantCustomerByCustomerNo";
    //根据客户获取收货地址List合集
    public static final String getCustomerAddress="/api/tenantCustomer/getCustomerDeliverAddressListByCustomerNo";
    //根据客户编号添加地址
    public static final String addCustomerAddress="/api/tenantCustomer/addCustomerDeliverAddressOne";
    //根据客户编号修改地址
    public static final String updateCustomerAddress="/api/tenantCustomer/updateCustomerDeliverAddress";
    //根据客户编号删除地址信息
    public static final String deleteCustomerAddressList="/api/tenantCustomer/deleteCustomerDeliverAddressListByCustomerNo";
    //删除单个地址
    public static final String deleteCustomerAddressOne="/api/tenantCustomer/deleteCustomerDeliverAddressByAddressNo";
    //获取接触记录列表
    public static final String getCustomerTraceList="/api/tenantCustomer/getCustomerTraceBillListByTenantNo";
    //新增客户接触记录
    public static final String addCustomerTrace="/api/tenantCustomer/addCustomerTraceBillOne";
    //根据记录编号获取具体的记录
    public static final String getCustomerTraceBill="getCustomerTraceBillByRecordNo";
    //添加客户分类
    public static final String addCustomerType="/api/tenantCustomer/addCustomerCategoryOne";
    //获取客户分类集合
    public static final String getCustomerTypeList="/api/tenantCustomer/getCustomerCategoryListByTenantNo";
    //更新客户分类
    public static final String updateCustomerType="/api/tenantCustomer/updateCustomerCategory";
    //删除客户分类
    public static final String deleteCustomerType="/api/tenantCustomer/deleteCustomerCategoryByCategoryNo";
    //添加客户期限
    public static final String addCustomerMaturity="/api/tenantCustomer/addCustomerMaturityOne";
    //获取客户期限列表
    public static final String getCustomerMaturityList="/api/tenantCustomer/getCustomerMaturityListByTenantNo";
    //更新用户期限
    public static final String updateCustomerMaturity="/api/tenantCustomer/updateCustomerMaturity";
    //删除日期期限
    public static final String deleteCustomerMaturity="/api/tenantCustomer/deleteCustomerMaturityByMaturityNo";
    //获取单个客户
    public static final String getCustomerOne="/api/tenantCustomer/getTenantCustomerByCustomerNo";
    //获取今日客户接触列表
    public static final String getTodayCustomerTraceList="/api/tenantCustomer/getTodayTenantCustomer";
    //修改接触记录处理状态
    public static final String updateCustomerTraceProcessStatus="/api/tenantCustomer/updateCustomerTraceProcessStatus";
    /** 店长日志管理 **/
    //查询一段时间内的店长日志
    public static final String feedbacklist="/api/tenantFeedbackBill/getTenantFeedbackBillList";
    //生成店长日志
    public static final String addfeedback="/api/tenantFeedbackBill/addTenantFeedbackBill";
    /** 水位与折扣 **/
    //获取经销商的项目折扣
    public static final String getDistributorDiscountByUserNo="/api/distributorDiscount/getDistributorDiscountByUserNo";
    //按时间获取档口预览订单商品金额
    public static final String getStallPreviewOrder="/api/stallPreviewOrder/getStallPreviewOrderProductAmountByTime";
    //添加折扣信息
    public static final String addDistributorDiscount="/api/distributorDiscount/addDistributorDiscount";
    //修改折扣信息
    public static final String updateDistributorDiscountByNo="/api/distributorDiscount/updateDistributorDiscountByNo";
    //获取经销商折扣
    public static final String getDistributorDiscountList="/api/distributorDiscount/getDistributorDiscountList";
    //获取经销商线下订单
    public static final String getDistributorSellOfflineOrderList="/api/order/getDistributorSellOfflineOrderList";
    //删除项目折扣信息
    public static final String deleteDistributorDiscountByNo="/api/distributorDiscount/deleteDistributorDiscountByNo";
    /** 升级模块 **/
    public static final String getAppUpgradeByLastTime="/api/appUpgrade/getAppUpgradeByLastTime";
    /** 待办统计 **/
    public static final String getWaitTodoList="/api/tenantStatistics/getWaitToDoStatistics";
}
