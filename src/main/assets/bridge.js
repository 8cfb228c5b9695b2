// Fills the app name, company and QQ that the app's DuanZiObject bridge answers.
function fill(cls, value) {
  var nodes = document.getElementsByClassName(cls);
  for (var i = 0; i < nodes.length; i++) nodes[i].textContent = value;
}
if (window.DuanZiObject) {
  fill('app', DuanZiObject.getAppName());
  fill('company', DuanZiObject.getCompany());
  fill('qq', DuanZiObject.getKefuQQ());
}
